/*
 * Drives the account screens end to end under Robolectric: sign-in, registration followed by
 * profile completion, and password reset, all against the StandInServer whose data each test seeds
 * and then inspects. Each test first tries invalid input with clickForToast, which checks the
 * expected message and that no spinner is left showing. It then makes one plain click whose
 * success assertSignedIn checks from the prefs, the chat SDK and the next screen. The Driver
 * instance follows the activities started along the way, so openNext hands the test each new
 * screen. Every test uses its own phone number, so the accounts they seed don't collide in the
 * shared data.
 */
package com.ixlario.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Steps.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.base.util.Md5Util;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.db.UserDao;
import com.ixlario.customer.R;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import standin.Data;
import standin.Driver;
import standin.Steps;
import standin.StandInServer;

/** Sign in, register, complete profile, reset password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Set before each test; its data exposes the users, the SMS codes the server issued, and a
     * password check that the tests query directly.
     */
    private StandInServer server;
    private final Driver driver = new Driver();

    @Before
    public void setUp() throws Exception {
        // Fetched before each test, so every screen a test opens sends its requests to the same
        // server the test seeds.
        server = StandInServer.shared();
    }

    /**
     * Sets the text directly, without key events; the cast fails if the id names a view that is
     * not an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and waits for the toast it brings, from the screen or the server. */
    private static void clickForToast(Activity a, int id, String toast) {
        // Steps.clickForToast does the click and the wait; the extra check then fails the test if
        // a screen shows its message but leaves DialogUtil's progress dialog showing.
        Steps.clickForToast(a, id, toast);
        assertFalse(DialogUtil.progressDialog != null && DialogUtil.progressDialog.isShowing());
    }

    private static SignActivity openSign() {
        // setup() runs create, start and resume, so the returned screen is visible and ready for
        // clicks.
        return Robolectric.buildActivity(SignActivity.class).setup().get();
    }

    /** The screen signed the user in to the app and to chat, added the service contact's welcome, and opens main. */
    private void assertSignedIn(BaseActivity a, Data.User u, String welcome) {
        // The screen finishes once sign-in is complete, so waiting for that (up to 5000 ms) comes
        // before reading the prefs it writes.
        Driver.until(a::isFinishing, 5000);
        assertEquals(u.id, UserPrefs.getUserId(a));
        assertEquals(u.uss, UserPrefs.getUss(a));
        // The chat user id is not stored on the user; Data.chatName derives it from the API host
        // and the user id.
        assertEquals(Data.chatName("api.server.example", u.id), UserPrefs.getChatUserId(a));
        assertEquals(u.chatPassword, UserPrefs.getChatUserPsw(a));
        // The welcome lands in conversation 1002; the last message there must be the received
        // welcome text, and contact 1002's avatar must equal the mjk_xiaomei string.
        List<EMMessage> messages = EMChatManager.getInstance()
                .getConversationByType("1002", EMConversation.EMConversationType.Chat).getAllMessages();
        EMMessage last = messages.get(messages.size() - 1);
        assertEquals(welcome, ((TextMessageBody) last.getBody()).getMessage());
        assertEquals(EMMessage.Direct.RECEIVE, last.direct);
        assertEquals(a.getString(R.string.mjk_xiaomei), UserDao.contacts.get("1002").getAvatar());
        // Main must be the next activity started, within 5000 ms.
        assertTrue(driver.openNext(5000) instanceof MainActivity);
    }

    @Test
    public void signInChecksInputRefusesWrongPasswordThenOpensMain() {
        // Checks run in the order the screen validates: empty phone, then a five-character
        // password below the six minimum, then a wrong password that only the server can refuse.
        String phone = "13911110001";
        Data.User u = server.data.newUser(phone, Md5Util.MD5("secret1"));
        SignActivity sign = openSign();
        clickForToast(sign, R.id.sign_login_btn, "请输入正确的手机号");
        type(sign, R.id.sign_phonenumber, phone);
        type(sign, R.id.sign_password, "12345");
        clickForToast(sign, R.id.sign_login_btn, "密码不能低于六位");
        type(sign, R.id.sign_password, "secret2");
        clickForToast(sign, R.id.sign_login_btn, "密码错误");
        // A refused sign-in must leave no user id in the prefs.
        assertEquals("", UserPrefs.getUserId(sign));

        type(sign, R.id.sign_password, "secret1");
        // A plain click, not clickForToast, because success shows as the screen finishing rather
        // than as a message.
        sign.findViewById(R.id.sign_login_btn).performClick();
        assertSignedIn(sign, u, "欢迎来到美家客！");
    }

    @Test
    public void signInTakesANumberOfANewerMobilePrefix() {
        // A number starting 199 must pass the screen's phone check just as the 139 numbers do.
        Data.User u = server.data.newUser("19911110004", Md5Util.MD5("secret1"));
        SignActivity sign = openSign();
        type(sign, R.id.sign_phonenumber, "19911110004");
        type(sign, R.id.sign_password, "secret1");
        sign.findViewById(R.id.sign_login_btn).performClick();
        assertSignedIn(sign, u, "欢迎来到美家客！");
    }

    @Test
    public void registerWithTheSmsCodeThenCompleteProfile() {
        String phone = "13911110002";
        SignActivity sign = openSign();
        sign.findViewById(R.id.sing_login_registered).performClick();
        RegistActivity regist = (RegistActivity) driver.openNext(1000);
        clickForToast(regist, R.id.regist_verification_code, "手机号错误，请输入正确手机号");
        type(regist, R.id.regist_phonenumber, phone);
        // A valid phone makes the server record a code in smsCodes, keyed by phone, and the test
        // reads the code from there.
        clickForToast(regist, R.id.regist_verification_code, "短信验证码已发送");
        String code = server.data.smsCodes.get(phone);
        // The countdown label must read 50 to 59 within 3000 ms, which shows the resend timer
        // started and is ticking.
        Driver.until(() -> text(regist, R.id.regist_timecode).matches("5[0-9]"), 3000);

        type(regist, R.id.regist_password, "12345");
        clickForToast(regist, R.id.title_tvright, "请输入6位以上字母或数字");
        type(regist, R.id.regist_password, "secret1");
        // Picks a code that surely differs from the real one: 1111 if the real code is 0000,
        // otherwise 0000.
        type(regist, R.id.regist_code, code.equals("0000") ? "1111" : "0000");
        clickForToast(regist, R.id.title_tvright, "短信验证码错误");
        type(regist, R.id.regist_code, code);
        regist.findViewById(R.id.title_tvright).performClick();
        // The right code opens PerfectdataActivity and finishes RegistActivity; the server must
        // then hold the account with the MD5 of the typed password.
        PerfectdataActivity perfect = (PerfectdataActivity) driver.openNext(5000);
        assertTrue(regist.isFinishing());
        Data.User u = server.data.byPhone(phone);
        assertTrue(server.data.passwordMatches(u, Md5Util.MD5("secret1")));

        // avatar: camera, crop, upload
        perfect.findViewById(R.id.perfect_head).performClick();
        // Item 0 of the avatar chooser must be the camera, since the next intent started must be
        // an image capture.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = Driver.nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A camera result of RESULT_OK with no data makes the screen start its crop step.
        shadowOf(perfect).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = Driver.nextStarted();
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        // The crop result carries a 150x150 bitmap under the extra data; the screen uploads it,
        // and the head image URL it saves in the prefs must equal the one the server stored for
        // the user.
        shadowOf(perfect).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Driver.until(() -> !UserPrefs.getHeadImg(perfect).isEmpty(), 5000);
        assertEquals(u.headimg, UserPrefs.getHeadImg(perfect));

        // city
        perfect.findViewById(R.id.perfect_city).performClick();
        Intent pick = Driver.nextStarted();
        // The pick intent is opened as a real CityActivity, so its list can be clicked and its
        // result read.
        CityActivity city = (CityActivity) driver.open(pick);
        ((ListView) city.findViewById(R.id.city_list)).performItemClick(null, 1, 1);
        city.findViewById(R.id.title_tvright).performClick();
        // The city screen's result is handed back to the profile screen by hand, from the code and
        // intent that CityActivity set.
        shadowOf(perfect).receiveResult(pick, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertEquals("上海", text(perfect, R.id.perfect_city));

        type(perfect, R.id.perfect_name, "小王");
        perfect.findViewById(R.id.perfect_complete).performClick();
        // This welcome text differs from sign-in's; after that, the server-side user must carry
        // the typed nickname and the chosen city as its area.
        assertSignedIn(perfect, u, "欢迎来到示例应用！");
        assertEquals("小王", u.nickname);
        assertEquals("上海", u.area);
    }

    @Test
    public void resetPasswordWithTheSmsCodeThenSignInWithTheNewOne() {
        String phone = "13911110003";
        Data.User u = server.data.newUser(phone, Md5Util.MD5("oldpass"));
        SignActivity sign = openSign();
        sign.findViewById(R.id.retrieve_password).performClick();
        SearchPasswordActivity search = (SearchPasswordActivity) driver.openNext(1000);
        // A number with no account is refused when a code is requested.
        type(search, R.id.seaword_phonenumber, "13911119999");
        clickForToast(search, R.id.seaword_getcode, "该手机号尚未注册");
        type(search, R.id.seaword_code, "123");
        // A three-digit code fails the format check.
        clickForToast(search, R.id.title_tvright, "验证码格式不对");

        type(search, R.id.seaword_phonenumber, phone);
        // For a registered number the server records the code in smsCodes, and the screen confirms
        // it was sent.
        clickForToast(search, R.id.seaword_getcode, "发送验证码");
        String code = server.data.smsCodes.get(phone);
        type(search, R.id.seaword_code, code.equals("0000") ? "1111" : "0000");
        clickForToast(search, R.id.title_tvright, "短信验证码错误");
        Driver.until(() -> text(search, R.id.seaword_timecode).matches("5[0-9]"), 3000);

        type(search, R.id.seaword_code, code);
        search.findViewById(R.id.title_tvright).performClick();
        // The right code opens SetPasswordActivity; saving there signs the user straight in, and
        // the server must now accept the new password's MD5.
        SetPasswordActivity set = (SetPasswordActivity) driver.openNext(5000);
        type(set, R.id.setpassword_password, "newpass1");
        set.findViewById(R.id.title_tvright).performClick();
        assertSignedIn(set, u, "欢迎来到美家客！");
        assertTrue(server.data.passwordMatches(u, Md5Util.MD5("newpass1")));

        // A fresh sign-in screen takes the new password, so the server accepts it for later
        // sign-ins too.
        SignActivity again = openSign();
        type(again, R.id.sign_phonenumber, phone);
        type(again, R.id.sign_password, "newpass1");
        again.findViewById(R.id.sign_login_btn).performClick();
        assertSignedIn(again, u, "欢迎来到美家客！");
    }

    @Test
    public void setPasswordRefusedByTheServerShowsItsReason() {
        server.data.newUser("13911110005", Md5Util.MD5("oldpass"));
        // Opens the set-password screen directly with only the telephone extra, skipping the code
        // step, so the server refuses the change and the screen shows its reason.
        Activity set = driver.open(new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class)
                .putExtra("telephone", "13911110005"));
        type(set, R.id.setpassword_password, "newpass1");
        clickForToast(set, R.id.title_tvright, "请先验证短信验证码");
    }
}
