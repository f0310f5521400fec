/*
 * Common base for the app's screens. It records the screen width on create and looks up the shared
 * title-bar views by fixed ids. It also offers a toast helper, an activity launcher that copies
 * optional extras, and typed reads and writes on one private preferences file.
 */
package com.ixlario.customer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlario.customer.R;

/**
 * 所有界面的基类：标题栏、提示、跳转与用户信息的存取
 */
public class BaseActivity extends FragmentActivity {

    /** 用户信息保存的文件；与启动页的"index"文件分开，退出登录不会再显示引导页 */
    private static final String PREFS = "user";

    /** 屏幕宽度(px) */
    protected int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Measured in pixels once per create, so subclasses can read screenWidth only after
        // calling super.onCreate.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    /** 设置带标题栏的布局 */
    public void setContentLayout(int layoutResID) {
        setContentView(layoutResID);
    }

    /**
     * The title-bar getters work only after a layout holding those ids has been set; before that,
     * findViewById returns null.
     */
    public RelativeLayout getTitleLayout() {
        return (RelativeLayout) findViewById(R.id.title_activity);
    }

    public TextView getTitleText() {
        return (TextView) findViewById(R.id.title_text);
    }

    public ImageView getTitleLeftImageView() {
        return (ImageView) findViewById(R.id.title_back);
    }

    public TextView getTitleRightTextView() {
        return (TextView) findViewById(R.id.title_tvright);
    }

    public ImageView getTitleRightImageView() {
        return (ImageView) findViewById(R.id.title_imgright);
    }

    public View getTitleBottomLine() {
        return findViewById(R.id.title_line);
    }

    public void showToast(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * Each call fetches the same named file, so all the getters and setters here share one store.
     */
    private SharedPreferences prefs() {
        return getSharedPreferences(PREFS, MODE_PRIVATE);
    }

    public String getSharedPre(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public boolean getSharedPre(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void setSharedPre(String key, String value) {
        // commit writes synchronously and blocks the calling thread until the value is on disk.
        prefs().edit().putString(key, value).commit();
    }

    public void setSharedPre(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public void clearShareP() {
        // Removes every key in the user file at once, while keys in other preference files are
        // left untouched.
        prefs().edit().clear().commit();
    }
}
