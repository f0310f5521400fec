/*
 * Exercises the "me" tab and the screens it leads to: profile editing with the input and city
 * pickers, favorites, a multi-city picker, feedback, pushed notices, settings and the version
 * check. Helpers sign a user in on both the server and the "user" SharedPreferences, open
 * MainActivity on its fourth tab, and hand results back from the input and city screens through
 * receiveResult. A shared Driver opens each started screen. Tests that change shared server data
 * (cities, version) undo the change in finally, because the server is shared across tests.
 */
package com.ixlario.customer.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Steps.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.LoginHelper;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.MainActivity;
import com.ixlario.customer.activity.SignActivity;
import com.ixlario.customer.activity.WebViewActivity;
import com.ixlario.customer.activity.finddesigner.WorkDetailActivity;
import com.ixlario.customer.adapter.FavoriteAdapter;
import com.ixlario.customer.data.resolvedata.CityEntity;
import com.ixlario.customer.db.model.NoticeDao;
import com.ixlario.customer.db.model.NoticeInfo;
import com.ixlario.customer.db.model.WorkInfo;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import standin.Data;
import standin.Driver;
import standin.Steps;
import standin.StandInServer;

/** Me, edit profile, favorites, feedback, notices, settings, version check. */
@RunWith(RobolectricTestRunner.class)
public class MyTest {

    private StandInServer server;
    /**
     * One Driver per test instance opens each activity the previous step started.
     */
    private final Driver driver = new Driver();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
    }

    /** A user with a session on the server, signed in on this device as SignActivity leaves it. */
    private Data.User signedIn() {
        // The server user's nickname and area are changed, and the same values are written under
        // NAME and area, so the device and the server agree.
        Data.User u = Steps.signIn(server);
        u.nickname = "老王";
        u.area = "北京";
        prefs().edit().putString("NAME", u.nickname).putString("area", u.area).commit();
        return u;
    }

    private static SharedPreferences prefs() {
        // The app keeps its signed-in state in the private "user" preferences file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** The main screen, as the app opens it, on its "me" tab. */
    private MainActivity openMe() {
        // tab_layout4 is the "me" tab. Idling the looper lets its fragment attach and bind before
        // the checks.
        MainActivity main = (MainActivity) driver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_layout4).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static View me(MainActivity main, int id) {
        // Index 3 is the fourth tab's fragment, whose view holds the "me" entries.
        return main.getTabManager().getFragmentFromIndex(3).getView().findViewById(id);
    }

    /** Taps an entry of the "me" tab and opens the screen it starts. */
    private Activity fromMe(MainActivity main, int id) {
        me(main, id).performClick();
        // The tapped entry starts a screen, and openNext builds it, waiting up to 1000 ms.
        return driver.openNext(1000);
    }

    /** Opens the input screen the row asks for, types, confirms, and hands the result back. */
    private void inputFor(Activity caller, int row, String input) {
        caller.findViewById(row).performClick();
        Intent asked = Driver.nextStarted();
        InputActivity in = (InputActivity) driver.open(asked);
        ((EditText) in.findViewById(R.id.edt_input)).setText(input);
        in.findViewById(R.id.title_tvright).performClick();
        // The input screen's result code and intent are delivered to the caller by hand, as its
        // onActivityResult would receive them.
        shadowOf(caller).receiveResult(asked, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
    }

    private static AlertDialog waitForDialog(String message) {
        // String.valueOf turns a missing message into "null", so the equals check never throws
        // while the test polls.
        Driver.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 5000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void clickOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void meTabSendsASignedOutUserToSignThenShowsTheUserDotsAndEntries() {
        openMe();
        // Signed out, the "me" tab starts SignActivity instead of showing its entries.
        assertEquals(SignActivity.class.getName(), Driver.nextStarted().getComponent().getClassName());

        signedIn();
        // order_state true lights the order dot on the tab and the dot on the main bar. Opening
        // the orders must clear the main bar's dot.
        prefs().edit().putBoolean("order_state", true).commit();
        MainActivity main = openMe();
        assertEquals("老王", ((TextView) me(main, R.id.tv_my_name)).getText().toString());
        assertEquals("北京", ((TextView) me(main, R.id.tv_my_address)).getText().toString());
        assertEquals(View.VISIBLE, me(main, R.id.order_red).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_red).getVisibility());
        assertTrue(fromMe(main, R.id.Layout_manager) instanceof OrderListActivity);
        assertEquals(View.GONE, main.findViewById(R.id.my_red).getVisibility());
        assertTrue(fromMe(main, R.id.Layout_my) instanceof EditUserInfoActivity);
        assertTrue(fromMe(main, R.id.Layout_collect) instanceof FavoritesActivity);
        assertTrue(fromMe(main, R.id.Layout_setting) instanceof SettingActivity);
    }

    @Test
    public void editProfileRefusesATooLongNameThenSavesNameCityAndAvatar() {
        Data.User u = signedIn();
        EditUserInfoActivity edit = (EditUserInfoActivity) fromMe(openMe(), R.id.Layout_my);
        assertEquals("老王", text(edit, R.id.txt_edit_name));

        // nickname: the input is capped at 120 characters
        edit.findViewById(R.id.Layout_name).performClick();
        InputActivity in = (InputActivity) driver.open(Driver.nextStarted());
        assertEquals("老王", text(in, R.id.edt_input));
        // The toast is reset so that the check below can only see the cap message.
        ShadowToast.reset();
        ((EditText) in.findViewById(R.id.edt_input)).setText(new String(new char[130]).replace('\0', '长'));
        // 130 characters are typed and only 120 are kept, with a toast giving the limit.
        assertEquals(120, text(in, R.id.edt_input).length());
        assertEquals("最大输入120个字符！", ShadowToast.getTextOfLatestToast());
        inputFor(edit, R.id.Layout_name, "小李");
        // A saved name reaches the server user first and the local prefs as well. The community
        // row works the same way.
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
        // The wait is for all 10 cities and at least three laid-out rows, so that getChildAt(2)
        // exists.
        Driver.until(() -> list.getCount() == 10 && list.getChildCount() > 2, 5000);
        // Row 0 shows its letter B. Row 2's letter is hidden because it repeats the letter of the
        // row before it.
        assertEquals("B", ((TextView) list.getChildAt(0).findViewById(R.id.txt_letter)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.txt_letter).getVisibility());
        BladeView blade = (BladeView) city.findViewById(R.id.mLetterBladeView);
        // The bar splits its height into 26 letter slots. 6.5/26 is the middle of slot 6, counting
        // A as 0, which is G.
        float y = blade.getHeight() * (6.5f / 26); // "G"
        long now = SystemClock.uptimeMillis();
        blade.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        // Touching G scrolls the list so that G's first city, 广州, sits at position 4 at the top.
        Driver.until(() -> list.getFirstVisiblePosition() == 4, 5000);
        assertEquals("广州", ((TextView) list.getChildAt(0).findViewById(R.id.txt_brand_name)).getText().toString());
        // Position 7 is 上海, which is returned to the edit screen and saved on the server and in
        // the prefs.
        list.performItemClick(null, 7, 7);
        shadowOf(edit).receiveResult(pick, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertEquals("上海", text(edit, R.id.txt_edit_city));
        Driver.until(() -> "上海".equals(UserPrefs.getArea(edit)), 5000);
        assertEquals("上海", u.area);

        // avatar: camera, crop, upload
        edit.findViewById(R.id.Layout_headimg).performClick();
        // Item 0 of the photo dialog is the camera. A RESULT_OK from the camera starts the crop,
        // and the crop's 150×150 bitmap under "data" is what gets uploaded.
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
    public void favoritesAreListedOpenTheWorkAndOneIsRemoved() {
        Data.User u = signedIn();
        // A LinkedHashSet keeps insertion order, so 5001 is listed before 5010.
        server.data.collects.put(u.id, new LinkedHashSet<String>(Arrays.asList("5001", "5010")));
        FavoritesActivity favorites = (FavoritesActivity) fromMe(openMe(), R.id.Layout_collect);
        ListView list = (ListView) favorites.findViewById(R.id.ListView);
        Driver.until(() -> list.getChildCount() > 1 && list.getAdapter().getCount() > 3, 5000);
        // The pull header takes position 0, so the first work is position 1. Subtracting the first
        // visible position turns that into a child index.
        View first = list.getChildAt(1 - list.getFirstVisiblePosition()); // after the pull header
        assertEquals("中海锦苑二居美式乡村", ((TextView) first.findViewById(R.id.designer_irem_mater)).getText().toString());
        list.performItemClick(first, 1, 1);
        Intent work = Driver.nextStarted();
        assertEquals(WorkDetailActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("5001", work.getStringExtra("work_id"));

        // The collect icon asks for confirmation. The toast is reset before OK, so the wait sees
        // only the removal toast.
        first.findViewById(R.id.img_collect).performClick();
        ShadowToast.reset();
        clickOk();
        Driver.until(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(Arrays.asList("5010"), Arrays.asList(server.data.collects.get(u.id).toArray()));
        // Only 5010 is left on the server, and the adapter drops to 1 row.
        assertEquals(1, favorites.adapter.getCount());
    }

    @Test
    public void manyCityPickerTellsACityFromOneEndingInItsName() {
        JSONArray cities = server.data.array("cities");
        // 马鞍山 ends with the name 鞍山, so the picker must tell the two apart when it collects the
        // picks.
        JSONObject anshan = new JSONObject().fluentPut("city", "鞍山").fluentPut("first_letter", "A");
        JSONObject maanshan = new JSONObject().fluentPut("city", "马鞍山").fluentPut("first_letter", "M");
        cities.addAll(Arrays.asList(anshan, maanshan));
        // Clearing the kept array forces a reload from the server, which now lists the two added
        // cities.
        CityEntity.getInstances().cityArray = null; // no city list kept from an earlier load
        try {
            SelectCityActivity city = (SelectCityActivity) driver.open(new Intent(RuntimeEnvironment.getApplication(),
                    SelectCityActivity.class).putExtra("single", false));
            ListView list = (ListView) city.findViewById(R.id.mAroundBarndListView);
            // The 10 seeded cities plus the 2 added give 12.
            Driver.until(() -> list.getCount() == 12, 5000);
            // 马鞍山, 北京, 鞍山 checked, 鞍山 unchecked and checked again
            for (int position : new int[] {7, 1, 0, 0, 0}) {
                // A fresh row view is passed for each click, so each pick toggles a newly bound
                // row.
                list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
            }
            city.findViewById(R.id.title_tvright).performClick();
            // Picks are joined in the order they were made, each followed by "/". 鞍山 appears once
            // after check, uncheck and check, and 马鞍山 is kept apart from it.
            assertEquals("马鞍山/北京/鞍山/", shadowOf(city).getResultIntent().getStringExtra("city"));
        } finally {
            // The added cities and the kept array are removed so that later tests see the usual 10
            // cities.
            cities.removeAll(Arrays.asList(anshan, maanshan));
            CityEntity.getInstances().cityArray = null;
        }
    }

    @Test
    public void feedbackEmptyIsRefusedThenSent() {
        Data.User u = signedIn();
        SettingActivity settings = (SettingActivity) fromMe(openMe(), R.id.Layout_setting);
        settings.findViewById(R.id.Layout_advice).performClick();
        FeedbackActivity feedback = (FeedbackActivity) driver.openNext(1000);
        // The size before lets the test prove that the empty submission added nothing and that the
        // next entry sits at this index.
        int before = server.data.feedback.size();
        Steps.clickForToast(feedback, R.id.title_tvright, "内容不能为空");
        assertEquals(before, server.data.feedback.size());
        ((EditText) feedback.findViewById(R.id.edt_input)).setText("希望能按价格筛选");
        Steps.clickForToast(feedback, R.id.title_tvright, "反馈成功，谢谢您的意见");
        assertEquals(u.id, server.data.feedback.get(before).getString("user_id"));
        assertEquals("希望能按价格筛选", server.data.feedback.get(before).getString("content"));
    }

    @Test
    public void pushedNoticeIsKeptShowsTheDotAndIsRead() {
        Data.User u = signedIn();
        MainActivity main = openMe();
        assertEquals(View.GONE, me(main, R.id.title_red).getVisibility());
        // The notice is pushed to the user's id as alias. Idling delivers it, which lights the dot
        // on the "me" title.
        assertTrue(JPushInterface.pushToAlias(main, u.id, "订单通知", "设计师已接单"));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, me(main, R.id.title_red).getVisibility());
        // The table must hold exactly one notice, stored for the signed-in user.
        NoticeDao dao = new NoticeDao(main);
        dao.startReadableDatabase(false);
        List<NoticeInfo> rows = dao.queryList();
        dao.closeDatabase(false);
        assertEquals(1, rows.size());
        assertEquals(u.id, rows.get(0).user_id);

        NoticeActivity notices = (NoticeActivity) fromMe(main, R.id.title_imgright);
        ShadowLooper.idleMainLooper();
        // Opening the notices clears the dot and sets newNotice to "0".
        assertEquals(View.GONE, me(main, R.id.title_red).getVisibility());
        assertEquals("0", prefs().getString("newNotice", ""));
        ListView list = (ListView) notices.findViewById(R.id.ListView);
        // The header and footer views are subtracted so that only notice rows are counted.
        assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        list.performItemClick(null, 1, 1);
        NoticeAlertActivity alert = (NoticeAlertActivity) driver.openNext(1000);
        assertEquals("设计师已接单", text(alert, R.id.tv_notice_content));
        // The detail shows the time stored with the row, add_time.
        assertEquals(rows.get(0).add_time, text(alert, R.id.tv_notice_time));
    }

    @Test
    public void settingsSwitchPushClearCacheShowAboutAndFaqThenLogOut() throws Exception {
        Data.User u = signedIn();
        // The chat SDK login gives the log-out below a session to end, which is checked through
        // LoginHelper.
        EMChatManager.getInstance().login("me" + u.id, "pw", new EMCallBack() {
            public void onSuccess() {
            }
            public void onError(int code, String message) {
            }
            public void onProgress(int progress, String status) {
            }
        });
        FileOutputStream cache = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "c"));
        // 1 << 20 bytes is 1048576, which the settings show as 1.00MB. Clearing the cache brings
        // it to 0.00MB.
        cache.write(new byte[1 << 20]);
        cache.close();
        MainActivity main = openMe();
        SettingActivity settings = (SettingActivity) fromMe(main, R.id.Layout_setting);
        assertEquals("V1.0", text(settings, R.id.txt_version_num));

        // Unchecking push stops JPush and writes "false" under push. Checking it again resumes
        // push.
        settings.findViewById(R.id.checkbox_push).performClick();
        assertTrue(JPushInterface.isPushStopped(settings));
        assertEquals("false", prefs().getString("push", ""));
        settings.findViewById(R.id.checkbox_push).performClick();
        assertFalse(JPushInterface.isPushStopped(settings));

        assertEquals("1.00MB", text(settings, R.id.txt_cache_size));
        Steps.clickForToast(settings, R.id.Layout_cache, "缓存已清除");
        assertEquals("0.00MB", text(settings, R.id.txt_cache_size));

        settings.findViewById(R.id.Layout_problem).performClick();
        Intent faq = Driver.nextStarted();
        assertEquals(WebViewActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals("http://www.company.example/FAQ.html", faq.getStringExtra("cotent"));
        settings.findViewById(R.id.Layout_about).performClick();
        AboutActivity about = (AboutActivity) driver.openNext(1000);
        assertEquals("V1.0", text(about, R.id.txt_version));
        Steps.clickForToast(about, R.id.txt_weixin, "复制成功");

        // Log-out finishes both settings and main, clears user_id and starts SignActivity, and
        // nothing is started after it.
        settings.findViewById(R.id.exit_login).performClick();
        clickOk();
        Driver.until(settings::isFinishing, 5000);
        assertTrue(main.isFinishing());
        assertFalse(LoginHelper.getInstance().isLogined());
        assertEquals("", prefs().getString("user_id", ""));
        assertEquals(SignActivity.class.getName(), Driver.nextStarted().getComponent().getClassName());
        assertEquals(null, Driver.nextStarted());
    }

    @Test
    public void versionCheckOffersTheNewerOneAtMainStartSaysUpToDateThenDownloadsTheNewerOne() {
        // The seeded version object is changed in place, and finally restores 1.0 for the other
        // tests.
        JSONObject version = server.data.seed.getJSONObject("version");
        try {
            version.put("version_num", "1.1");
            version.put("upgrade_content", "新增收藏夹");
            MainActivity main = openMe();
            // A server version of 1.1 is newer than V1.0, so the main screen offers the update
            // with its notes when it starts.
            waitForDialog("新增收藏夹").dismiss();

            version.put("version_num", "1.0");
            SettingActivity settings = (SettingActivity) fromMe(main, R.id.Layout_setting);
            // 1.0 matches the app's version, so the check reports that it is up to date.
            Steps.clickForToast(settings, R.id.Layout_versions, "已是最新版本");
            // a version name that doesn't parse: the failure toast, and the progress dialog goes
            version.put("version_num", "");
            Steps.clickForToast(settings, R.id.Layout_versions, "网络连接失败，请稍后重试");
            // After the unparsable version, the progress dialog must be dismissed as well as the
            // failure toasted.
            assertFalse(DialogUtil.progressDialog.isShowing());
            version.put("version_num", "1.1");
            // The alert dialogs are reset so that waitForDialog cannot match the dialog from the
            // start of the main screen.
            ShadowAlertDialog.reset();
            settings.findViewById(R.id.Layout_versions).performClick();
            waitForDialog("新增收藏夹");
            // the APK is downloaded to StoragePaths' file, then refused: its certificates can't be read here
            ShadowToast.reset();
            clickOk();
            // The download ends in a toast. By then the progress shows 100% and the refused file
            // has been deleted.
            Driver.until(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
            assertEquals("下载进度 100%", shadowOf(DialogUtil.progressDialog).getMessage().toString());
            assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
            assertFalse(new File(StoragePaths.apkFile).exists());
        } finally {
            version.put("version_num", "1.0");
        }
    }

    /** A favorite's row of a whole-package work, bound again to another work, hides the tag. */
    @Test
    public void aRecycledFavoritesRowHidesTheWholePackageTag() {
        // A bare Activity is enough as the adapter's context, since only row binding is checked.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WorkInfo[] works = new WorkInfo[2];
        for (int i = 0; i < 2; i++) {
            works[i] = new WorkInfo();
            // The first work has type "3" and shows the tag. The second has type "1", and binding
            // it into the same row must hide the tag.
            works[i].type = i == 0 ? "3" : "1";
        }
        FavoriteAdapter adapter = new FavoriteAdapter(activity);
        adapter.setData(Arrays.asList(works));
        View row = adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.designer_item_tag).getVisibility());
        assertEquals(View.GONE, adapter.getView(1, row, null).findViewById(R.id.designer_item_tag).getVisibility());
    }
}
