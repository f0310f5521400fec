/*
 * Walks a user through booking a designer with Robolectric: the first booking screen is opened
 * with the extras a designer page supplies, Driver.openNext follows each screen the previous click
 * starts, and PayActivity places the order once community and phone pass its checks. Orders are
 * then read back from the server's data for this user. PayTask.setPaid decides whether a payment
 * reports success, and OrderApi.paid plays the payment service's notice that moves an unpaid order
 * to booked. The paid flag is static, so tearDown clears it after every test.
 */
package com.ixlario.customer.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Steps.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.chat.ChatActivity;
import com.ixlario.customer.data.resolvedata.DesignerInfo.DesignerInfoResEntity;
import com.ixlario.customer.util.Md5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Data;
import standin.Driver;
import standin.Steps;
import standin.OrderApi;
import standin.StandInServer;

/** Booking a designer, placing the order and paying. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    private StandInServer server;
    private Data.User user;
    /**
     * Each test instance gets a new Driver, through which the booking screens are opened and
     * followed.
     */
    private final Driver driver = new Driver();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        user = Steps.signIn(server);
    }

    @After
    public void tearDown() {
        // Clears the paid answer so a test that set it cannot make a later test's payment succeed.
        PayTask.setPaid(false);
    }

    /** The designer page's entity, as it parses designer/getPubInfo. */
    private DesignerInfoResEntity designer(String id) {
        for (Object o : server.data.array("designers")) {
            // Round-trips the record through JSON so changing headimg below leaves the server's
            // own designer record untouched.
            JSONObject info = JSON.parseObject(((JSONObject) o).toJSONString());
            if (info.getString("user_id").equals(id)) {
                // Sizes the head image as the designer page's response would, 200 by 200.
                info.put("headimg", Data.image(info.getString("headimg"), 200, 200));
                JSONObject result = new JSONObject();
                result.put("info", info);
                // Wraps the record under "info" and parses it into the entity the booking screens
                // expect.
                return JSON.parseObject(result.toJSONString(), DesignerInfoResEntity.class);
            }
        }
        // An unknown id fails the test and names the id.
        throw new AssertionError(id);
    }

    /** Opens the first booking screen with the extras the designer page and work detail put. */
    private Activity openBooking(String designerId) {
        DesignerInfoResEntity d = designer(designerId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Appointype1Activity.class);
        // The extra keys are the ones the booking screens read, spelling included.
        intent.putExtra("cotent", d);
        intent.putExtra("designerID", d.info.user_id);
        intent.putExtra("head_img", d.info.headimg);
        intent.putExtra("NAME", d.info.nickname);
        return driver.open(intent);
    }

    private static void clickWhenShown(Activity a, int id) {
        View v = a.findViewById(id);
        Driver.until(() -> v.getVisibility() == View.VISIBLE, 5000);
        v.performClick();
    }

    /** The pay result dialog is showing. */
    private static boolean resultShown() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert dialog has been shown yet; the message must be the success text, so
        // any other dialog does not count.
        return d != null && d.isShowing() && "支付成功".equals(String.valueOf(shadowOf(d).getMessage()));
    }

    private OrderApi.Order onlyOrder() {
        OrderApi.Order found = null;
        for (OrderApi.Order o : server.data.orders.values()) {
            if (o.userId.equals(user.id)) {
                // A second order for this user fails the test; with none the method returns null.
                assertNull(found);
                found = o;
            }
        }
        return found;
    }

    /** Residential, the medium home type, community and phone: the order is placed and the pay choice shows. */
    private PayActivity bookResidential() {
        Activity first = openBooking("3002");
        // Designer 3002, residential on the first screen, then the residential type and the second
        // service option.
        clickWhenShown(first, R.id.apptype1_residential);
        assertEquals("陈一木", text(first, R.id.apptype1_name));
        Activity type = driver.openNext(1000);
        assertTrue(type instanceof AppointmentTypeActiivity);
        clickWhenShown(type, R.id.apptype_residential);
        Activity service = driver.openNext(1000);
        assertTrue(service instanceof AppointmentServiceActivity);
        clickWhenShown(service, R.id.appservice_layout2);
        // The fourth service option stays hidden for a residential booking.
        assertEquals(View.GONE, service.findViewById(R.id.appservice_layout4).getVisibility());
        PayActivity pay = (PayActivity) driver.openNext(1000);
        // The summary joins kind, home size and price per square metre; the fee line shows the
        // measuring fee.
        assertEquals("住宅-中型-150元/㎡", text(pay, R.id.pay_infomation));
        assertEquals("量房费:200元", text(pay, R.id.activity_price));
        ((EditText) pay.findViewById(R.id.pay_address)).setText("翠湖花园");
        ((EditText) pay.findViewById(R.id.pay_phone)).setText("16612345678");
        // With a community and an 11-digit phone filled in, this tap places the order and opens
        // the pay choice popup.
        pay.findViewById(R.id.pay_zhifu).performClick();
        Driver.until(() -> pay.popupWindow.isShowing(), 5000);
        return pay;
    }

    @Test
    public void wholePackageGoesStraightToPayAndEmptyCommunityOrPhoneIsRefused() {
        Activity first = openBooking("3001");
        // Choosing business on the first screen goes straight to PayActivity, skipping the type
        // and service screens.
        clickWhenShown(first, R.id.apptype1_business);
        PayActivity pay = (PayActivity) driver.openNext(1000);
        assertEquals("量房费:1000元", text(pay, R.id.activity_price));
        // Each case is community, phone and the expected toast: empty community, empty phone, and
        // a phone of 10 digits, one short of the 11 in the first case.
        String[][] cases = {{"", "13912345678", "请填写小区名称"}, {"翠湖花园", "", "请填写手机号"},
                {"翠湖花园", "1391234567", "请输入正确的手机号"}};
        for (String[] c : cases) {
            ((EditText) pay.findViewById(R.id.pay_address)).setText(c[0]);
            ((EditText) pay.findViewById(R.id.pay_phone)).setText(c[1]);
            pay.findViewById(R.id.pay_zhifu).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // No refused attempt placed an order.
        assertNull(onlyOrder());
        assertTrue(!pay.popupWindow.isShowing());
        pay.findViewById(R.id.title_back).performClick();
        // Back finishes the pay screen.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void bookingPlacesTheOrderAndPayingAnswersUnpaid() {
        PayActivity pay = bookResidential();
        OrderApi.Order o = onlyOrder();
        assertEquals("3002", o.designerId);
        // Residential is type 1 with home type "12", priced at 150 per square metre as the summary
        // showed.
        assertEquals(1, o.orderType);
        assertEquals("12", o.homeType);
        assertEquals("150", o.price);
        assertEquals("翠湖花园", o.community);
        assertEquals("16612345678", o.telephone);
        // PayActivity keeps the placed order's id and type in its shared preferences.
        assertEquals(o.id, pay.getSharedPre("order_id", ""));
        assertEquals("1", pay.getSharedPre("order_type", ""));

        // With the paid flag off, the payment answers unpaid and a toast says so.
        pay.popupWindow.getContentView().findViewById(R.id.pay_zhifubao).performClick();
        Driver.until(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()), 5000);
        pay.popupWindow.getContentView().findViewById(R.id.pay_weixin).performClick();
        // After a short idle, paying the other way shows no success dialog and the order stays
        // unpaid.
        Driver.idle(500);
        assertTrue(!resultShown());
        assertEquals(o, onlyOrder());
        assertEquals(0, o.status);

        // The unpaid order opened again from the order list: its details load, and paying still answers unpaid.
        Intent again = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        // The same extras the order list puts for a status 0 order.
        again.putExtra("order_id", o.id);
        again.putExtra("state", 0);
        again.putExtra("order_type", "1");
        again.putExtra("designer_id", "3002");
        PayActivity reopened = Robolectric.buildActivity(PayActivity.class, again).setup().get();
        // The designer's name appears only after the order details load.
        Driver.until(() -> "陈一木".equals(text(reopened, R.id.pay_name)), 5000);
        assertEquals("翠湖花园", text(reopened, R.id.pay_address));
        assertEquals("住宅-中型-150元/㎡", text(reopened, R.id.pay_infomation));
        reopened.findViewById(R.id.pay_speak).performClick();
        Intent chat = Driver.nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat gets the designer's 200 by 200 head image and a chat id that is the Md5Util
        // digest of the designer id with its prefix.
        assertEquals(Data.image("designer3002", 200, 200), chat.getStringExtra("head_img"));
        assertEquals(Md5Util.getMessageDigest("mjk_3002"), chat.getStringExtra("user_chat_id"));
        // Clears the earlier unpaid toast so the wait below can only be met by this payment's
        // answer.
        ShadowToast.reset();
        reopened.findViewById(R.id.pay_zhifu).performClick();
        Driver.until(() -> reopened.popupWindow.isShowing(), 5000);
        reopened.popupWindow.getContentView().findViewById(R.id.pay_zhifubao).performClick();
        Driver.until(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(o, onlyOrder());
        assertEquals(0, o.status);
    }

    @Test
    public void aPaidAnswerShowsTheResultDialog() {
        // Set before booking so this payment reports success.
        PayTask.setPaid(true);
        PayActivity pay = bookResidential();
        pay.popupWindow.getContentView().findViewById(R.id.pay_zhifubao).performClick();
        Driver.until(BookingTest::resultShown, 5000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        // The payment service's notice books the order; OK opens the residential order's screen.
        OrderApi.Order o = onlyOrder();
        String tradeNo = null;
        for (OrderApi.Payment p : o.payments) {
            // Keeps the last non-null trade number among the order's payments.
            tradeNo = p.tradeNo != null ? p.tradeNo : tradeNo;
        }
        // The notice is accepted and moves the order from unpaid 0 to booked 1.
        assertTrue(OrderApi.paid(server.data, tradeNo));
        assertEquals(1, o.status);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] started = new Intent[1];
        // The start can follow the click later, so the next started intent is polled until one
        // appears.
        Driver.until(() -> (started[0] = Driver.nextStarted()) != null, 1000);
        Intent next = started[0];
        // A residential order opens MeasureActivity.
        assertEquals(MeasureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(o.id, next.getStringExtra("order_id"));
    }
}
