package com.ixlario.customer.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.base.util.Md5Util;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.MainActivity;
import com.ixlario.customer.db.model.NoticeDao;
import com.ixlario.customer.db.model.NoticeInfo;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.StoragePaths;
import com.ixlario.customer.util.UserPrefs;
import com.ixlario.customer.view.pinnedhead.BladeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import standin.Data;
import standin.Driver;
import standin.StandInServer;

/** J7 me, J18 edit profile, J19 favorites, J20 feedback, J21 notices, J22 settings, J23 version check. */
@RunWith(RobolectricTestRunner.class)
public class MyTest {

    private StandInServer server;
    private final Driver driver = new Driver();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
    }

    /** A user with a session on the server, signed in on this device as SignActivity leaves it. */
    private Data.User signedIn(String phone) {
        Data.User u = server.data.newUser(phone, Md5Util.MD5("secret1"));
        server.data.signIn(u);
        u.nickname = "老王";
        u.area = "北京";
        prefs().edit().putString("user_id", u.id).putString("uss", u.uss)
                .putString("NAME", u.nickname).putString("area", u.area).commit();
        return u;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void clickForToast(Activity a, int id, String toast) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        Driver.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** Opens the screen the app asked for with startActivityForResult, and hands its result back. */
    private void inputFor(Activity caller, int row, String input) {
        caller.findViewById(row).performClick();
        Intent asked = Driver.nextStarted();
        InputActivity in = (InputActivity) driver.open(asked);
        ((EditText) in.findViewById(R.id.edt_input)).setText(input);
        in.findViewById(R.id.title_tvright).performClick();
        shadowOf(caller).receiveResult(asked, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
    }

    @Test
    public void editProfileNameTooLongThenNameCityAndAvatarSaved() {
        Data.User u = signedIn("13922220001");
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        assertEquals("老王", text(edit, R.id.txt_edit_name));

        // nickname: the input is capped at 120 characters
        edit.findViewById(R.id.Layout_name).performClick();
        InputActivity in = (InputActivity) driver.open(Driver.nextStarted());
        assertEquals("老王", text(in, R.id.edt_input));
        ShadowToast.reset();
        ((EditText) in.findViewById(R.id.edt_input)).setText(new String(new char[130]).replace('\0', '长'));
        assertEquals(120, text(in, R.id.edt_input).length());
        assertEquals("最大输入120个字符！", ShadowToast.getTextOfLatestToast());
        inputFor(edit, R.id.Layout_name, "小李");
        Driver.until(() -> "小李".equals(u.nickname), 5000);
        assertEquals("小李", UserPrefs.getName(edit));
        inputFor(edit, R.id.Layout_address, "阳光花园");
        Driver.until(() -> "阳光花园".equals(UserPrefs.getCommunity(edit)), 5000);
        assertEquals("阳光花园", u.community);

        // city: A-Z list from the server, the letter bar, one tap picks
        edit.findViewById(R.id.Layout_city).performClick();
        Intent pick = Driver.nextStarted();
        SelectCityActivity city = (SelectCityActivity) driver.open(pick);
        ListView list = (ListView) city.findViewById(R.id.mAroundBarndListView);
        Driver.until(() -> list.getCount() == 10 && list.getChildCount() > 2, 5000);
        View first = list.getChildAt(0);
        assertEquals("B", ((TextView) first.findViewById(R.id.txt_letter)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.txt_letter).getVisibility());
        BladeView blade = (BladeView) city.findViewById(R.id.mLetterBladeView);
        float y = blade.getHeight() * (6.5f / 26); // "G"
        long now = SystemClock.uptimeMillis();
        blade.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        Driver.until(() -> list.getFirstVisiblePosition() == 4, 5000);
        assertEquals("广州", ((TextView) list.getChildAt(0).findViewById(R.id.txt_brand_name)).getText().toString());
        list.performItemClick(null, 7, 7);
        shadowOf(edit).receiveResult(pick, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertEquals("上海", text(edit, R.id.txt_edit_city));
        Driver.until(() -> "上海".equals(u.area), 5000);
        assertEquals("上海", UserPrefs.getArea(edit));

        // avatar: camera, crop, upload
        edit.findViewById(R.id.Layout_headimg).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = Driver.nextStarted();
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = Driver.nextStarted();
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Driver.until(() -> !UserPrefs.getHeadImg(edit).isEmpty(), 5000);
        assertEquals(u.headimg, UserPrefs.getHeadImg(edit));
    }

    @Test
    public void feedbackEmptyRefusedThenSent() {
        Data.User u = signedIn("13922220002");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        int before = server.data.feedback.size();
        clickForToast(feedback, R.id.title_tvright, "内容不能为空");
        assertEquals(before, server.data.feedback.size());
        ((EditText) feedback.findViewById(R.id.edt_input)).setText("希望能按价格筛选");
        clickForToast(feedback, R.id.title_tvright, "反馈成功，谢谢您的意见");
        assertEquals(u.id, server.data.feedback.get(before).getString("user_id"));
        assertEquals("希望能按价格筛选", server.data.feedback.get(before).getString("content"));
    }

    @Test
    public void pushedNoticeIsKeptAndShown() {
        Data.User u = signedIn("13922220003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Driver.idle(100);
        assertTrue(JPushInterface.pushToAlias(main, u.id, "订单通知", "设计师已接单"));
        Driver.idle(100);
        assertEquals("1", prefs().getString("newNotice", ""));
        NoticeDao dao = new NoticeDao(main);
        dao.startReadableDatabase(false);
        List<NoticeInfo> rows = dao.queryList();
        dao.closeDatabase(false);
        assertEquals(1, rows.size());
        assertEquals("设计师已接单", rows.get(0).content);
        assertFalse(JPushInterface.pushToAlias(main, "someone-else", "订单通知", "不是我的"));

        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        assertEquals("0", prefs().getString("newNotice", ""));
        ListView list = (ListView) notices.findViewById(R.id.ListView);
        assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        list.performItemClick(null, 1, 1);
        NoticeAlertActivity alert = (NoticeAlertActivity) driver.openNext(1000);
        assertEquals("设计师已接单", text(alert, R.id.tv_notice_content));
        assertEquals(rows.get(0).add_time, text(alert, R.id.tv_notice_time));
    }

    @Test
    public void mainScreenStartOffersANewerVersion() {
        com.alibaba.fastjson.JSONObject version = server.data.seed.getJSONObject("version");
        try {
            version.put("version_num", "1.1");
            version.put("upgrade_content", "新增收藏夹");
            Robolectric.buildActivity(MainActivity.class).setup();
            Driver.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("新增收藏夹", shadowOf(dialog).getMessage().toString());
            // the APK is downloaded to StoragePaths' file, then refused: its certificates can't be read here
            ShadowToast.reset();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Driver.until(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
            assertEquals("下载进度 100%", shadowOf(DialogUtil.progressDialog).getMessage().toString());
            assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
            assertFalse(new File(StoragePaths.apkFile).exists());
        } finally {
            version.put("version_num", "1.0");
        }
    }
}
