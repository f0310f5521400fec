/*
 * Follows a placed order through the screens that show its progress and take its later payments
 * and cancellation. Orders are seeded as booked, status 1, then advanced on the server with
 * OrderApi.designerStep and OrderApi.paid, and after each step a fresh activity is opened with the
 * extras the order list would put. MeasureActivity keeps one fragment per page the status allows,
 * and each page's fields sit in the header views of that page's list, so header() finds them and
 * sign() waits until the sign page shows a given title. Further tests cover cancel reasons, the
 * page picked from the intent state alone, a refresh pull that cannot connect, and
 * UnsubscribeActivity.
 */
package com.ixlario.customer.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.view.pullview.AbPullListView;
import com.ixlario.customer.Fragment.RoomFragment;
import com.ixlario.customer.R;
import com.ixlario.customer.util.DialogUtil;

import java.net.ServerSocket;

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

/** Order progress: MeasureActivity's pages, MeasurementsActivity, UnsubscribeActivity. */
@RunWith(RobolectricTestRunner.class)
public class OrderProgressTest {

    private StandInServer server;
    private Data.User user;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        user = Steps.signIn(server);
    }

    /** A booked order of this user, as placeOrder and the booking fee's notice leave it. */
    private OrderApi.Order booked(String designerId, int type, String homeType) {
        // Every order here starts in status 1, so each test advances it itself.
        return OrderApi.placed(server.data, user.id, designerId, type, homeType, 1);
    }

    private static Intent intent(Class<?> cls, OrderApi.Order o) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        i.putExtra("order_id", o.id);
        // The state extra is the status at the time of the call, so an intent built before a step
        // keeps the old status.
        i.putExtra("state", o.status);
        // The order type travels as a string, type 1 as "1".
        i.putExtra("order_type", String.valueOf(o.orderType));
        i.putExtra("designer_id", o.designerId);
        return i;
    }

    /** A view in the header the fragment's list shows now. */
    private static View header(Fragment f, int listId, int id) {
        ListView lv = (ListView) f.getView().findViewById(listId);
        // ListView wraps its adapter in a HeaderViewListAdapter once headers are added, so the
        // cast relies on the page's list having them.
        HeaderViewListAdapter a = (HeaderViewListAdapter) lv.getAdapter();
        for (int i = 0; i < a.getHeadersCount(); i++) {
            // For a header position the wrapper hands back the header view itself, so the view
            // found is the live one and clicks on it reach the page.
            View v = a.getView(i, null, lv).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        // Null when no header holds the id, which text() turns into null instead of failing.
        return null;
    }

    private static String text(View v) {
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private static MeasureActivity openMeasure(OrderApi.Order o) {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(MeasureActivity.class, intent(MeasureActivity.class, o)).setup().get();
    }

    /** The sign page's view, once the design page has loaded the order in this status. */
    private static View sign(MeasureActivity m, int id, String title) {
        // Page 1 exists only once the loaded status allows signing, and its header text is filled
        // after loading, so both the fragment's view and the title are waited for.
        Driver.until(() -> m.fragments.size() > 1 && m.fragments.get(1).getView() != null
                && title.equals(text(header(m.fragments.get(1), R.id.design_1ListView, R.id.sign_title))), 5000);
        return header(m.fragments.get(1), R.id.design_1ListView, id);
    }

    /** Taps pay on the loaded sign page and a way to pay in the pay choice. */
    private static void pay(MeasureActivity m, int way) {
        header(m.fragments.get(1), R.id.design_1ListView, R.id.sign_pay).performClick();
        // The pay choice is a PopupWindow, found as the latest one the application showed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(way).performClick();
    }

    private static OrderApi.Payment payment(OrderApi.Order o, String step) {
        // Holds the order's lock while scanning its payments, matching any writer that takes the
        // same lock.
        synchronized (o) {
            for (OrderApi.Payment p : o.payments) {
                // Step "2" is the signing payment and "3" the balance in these tests.
                if (p.step.equals(step)) {
                    return p;
                }
            }
        }
        return null;
    }

    @Test
    public void residentialOrderShowsThePagesItsStatusAllows() {
        // Booked: the room page only, with the order, the designer's name and phone.
        OrderApi.Order o = booked("3002", 1, "12");
        MeasureActivity m = openMeasure(o);
        // Waits for both the designer's name and a non-empty phone, which the phone tap below
        // needs.
        Driver.until(() -> "陈一木".equals(text(m.nameText)) && !m.phone.isEmpty(), 5000);
        RoomFragment room = (RoomFragment) m.fragments.get(0);
        // The room page shows kind, home size and price per square metre, here 150 for home type
        // "12".
        Driver.until(() -> "住宅-中型-￥150/㎡".equals(text(header(room, R.id.room_ListView, R.id.room_service))), 5000);
        assertEquals(o.id, text(header(room, R.id.room_ListView, R.id.room_orderid)));
        // A booked order allows only the room page.
        assertEquals(1, m.fragments.size());
        m.findViewById(R.id.measure_tv_phone).performClick();
        // Tapping the phone asks for confirmation and shows the designer's number.
        assertEquals("是否需要联系设计师？\n13800003002", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        // Measured, then the designer asks to sign: the sign page asks for the first payment.
        OrderApi.designerStep(server.data, o.id, 2, 0);
        // Step 3 carries the design fee, 5000, from which the balance below is worked out.
        OrderApi.designerStep(server.data, o.id, 3, 5000);
        MeasureActivity signing = openMeasure(o);
        // The first payment asked on signing is 1000.
        assertEquals("1000元", text(sign(signing, R.id.sign_mon, "签约请求")));
        assertEquals(2, signing.fragments.size());
        pay(signing, R.id.pay_zhifubao);
        Driver.until(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The step 2 payment is recorded with its amount even though the answer was unpaid, and
        // the status stays 3.
        assertEquals("1000", payment(o, "2").amount);
        assertEquals(3, o.status);
        // The payment service's notice starts the design.
        assertTrue(OrderApi.paid(server.data, payment(o, "2").tradeNo));
        // The notice moves the order from 3 to 4.
        assertEquals(4, o.status);
        // While the design runs, the sign page hides its pay button.
        assertEquals(View.GONE, sign(openMeasure(o), R.id.sign_pay, "设计服务正在进行").getVisibility());

        // The design is done: the balance is the design fee less 1200, paid by WeChat.
        OrderApi.designerStep(server.data, o.id, 5, 0);
        MeasureActivity balance = openMeasure(o);
        // The balance is 5000 less 1200, that is 3800.
        assertEquals("3800元", text(sign(balance, R.id.sign_mon, "支付余款")));
        pay(balance, R.id.pay_weixin);
        // The WeChat payment is recorded after the tap, so the test waits for it.
        Driver.until(() -> payment(o, "3") != null, 5000);
        assertEquals("3800", payment(o, "3").amount);
        assertEquals(5, o.status);
        // A WeChat payment is matched by its prepay id instead of a trade number.
        assertTrue(OrderApi.paid(server.data, payment(o, "3").prepayId));
        // Step 7 marks the work delivered.
        OrderApi.designerStep(server.data, o.id, 7, 0);

        // Delivered: all three pages; the complete page opens the contract.
        MeasureActivity done = openMeasure(o);
        // All three pages and the complete page's view must exist before its header is read.
        Driver.until(() -> done.fragments.size() == 3 && done.fragments.get(2).getView() != null, 5000);
        View contractLink = header(done.fragments.get(2), R.id.complete_ListView, R.id.com_contract_tv);
        Intent[] started = new Intent[1];
        // Clicks until a started intent carries a url, since the contract address can arrive after
        // the page shows.
        Driver.until(() -> {
            contractLink.performClick();
            return (started[0] = Driver.nextStarted()).getStringExtra("url") != null;
        }, 5000);
        Intent contract = started[0];
        assertEquals(ContractActivity.class.getName(), contract.getComponent().getClassName());
        // The contract address ends with the order id.
        assertEquals("http://api.server.example/contract/" + o.id, contract.getStringExtra("url"));
        // The title shows the finished state.
        assertEquals("设计完成", text(done.titleView));
    }

    @Test
    public void cancellingFromTheRoomPageWithNoReasonPickedSendsReasonZero() {
        OrderApi.Order o = booked("3002", 1, "12");
        MeasureActivity m = openMeasure(o);
        RoomFragment room = (RoomFragment) m.fragments.get(0);
        Driver.until(() -> o.id.equals(text(header(room, R.id.room_ListView, R.id.room_orderid))), 5000);
        // Opens the cancel panel on the room page.
        header(room, R.id.room_ListView, R.id.room_order_refund).performClick();
        // Submits without choosing a reason.
        header(room, R.id.room_ListView, R.id.revoke_order_refund).performClick();
        Driver.until(() -> "订单已取消".equals(text(header(room, R.id.room_ListView, R.id.room_title))), 5000);
        assertEquals(99, o.status);
        // With no choice, reason 0 is sent with empty text.
        assertEquals(0, o.cancelReasonId);
        assertEquals("", o.cancelReason);
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        // A cancelled order still shows only the room page.
        assertEquals(1, m.fragments.size());

        // Back goes to the order list and leaves this page; a cancelled order can't be cancelled again.
        m.onBackPressed();
        assertTrue(m.isFinishing());
        // Back starts the order list as well as finishing this screen.
        assertEquals("com.ixlario.customer.activity.my.OrderListActivity", Driver.nextStarted().getComponent().getClassName());
        // The header views stay reachable on the finishing activity, so a second cancel with the
        // second reason picked can still be sent.
        header(room, R.id.room_ListView, R.id.room_order_refund).performClick();
        header(room, R.id.room_ListView, R.id.revoke_layout2).performClick();
        header(room, R.id.room_ListView, R.id.revoke_order_refund).performClick();
        // The server refuses an order already cancelled, and the stored reason stays 0.
        Driver.until(() -> "订单已完成或已取消，不能撤销".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(0, o.cancelReasonId);
    }

    @Test
    public void commercialOrderCancelsWithTheFifthReasonAndItsText() {
        // A type 2 order opens MeasurementsActivity, whose cancel controls sit directly in its
        // layout.
        OrderApi.Order o = booked("3003", 2, "20");
        MeasurementsActivity m = Robolectric.buildActivity(MeasurementsActivity.class,
                intent(MeasurementsActivity.class, o)).setup().get();
        // Waits for name, phone and service text, all of which are filled in by loading.
        Driver.until(() -> "王小北".equals(text(m.nameText)) && !m.phone.isEmpty()
                && "商业服务".equals(text(m.serviceText)), 5000);
        assertEquals("13800003003", m.phone);
        assertEquals("您预约的商业设计成功", text(m.measureTv1));
        m.findViewById(R.id.room_order_refund).performClick();
        // Picks the fifth reason, which has its own text box.
        m.findViewById(R.id.revoke_layout5).performClick();
        ((EditText) m.findViewById(R.id.revoke_edit5)).setText("搬家了");
        m.findViewById(R.id.revoke_order_refund).performClick();
        Driver.until(() -> o.status == 99 && "订单已取消".equals(text(m.findViewById(R.id.room_title))), 5000);
        assertEquals(5, o.cancelReasonId);
        assertEquals("搬家了", o.cancelReason);
        // Once cancelled, the refund area hides.
        assertEquals(View.GONE, m.findViewById(R.id.room_layout_refund).getVisibility());
        m.onBackPressed();
        assertTrue(m.isFinishing());
    }

    /** The page an order opens on, from the state it is opened with, when the server doesn't know the order. */
    private static int pageForState(int state) {
        // Clears toasts so the wait below is met only by this call's not-found message.
        ShadowToast.reset();
        // Order id 9999 is unknown to the server, so the page can only come from the state extra.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MeasureActivity.class)
                .putExtra("order_id", "9999").putExtra("state", state).putExtra("designer_id", "3002");
        MeasureActivity m = Robolectric.buildActivity(MeasureActivity.class, i).setup().get();
        Driver.until(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The ViewPager's current item is the page the state chose.
        return ((ViewPager) m.findViewById(R.id.measure_viewpager)).getCurrentItem();
    }

    @Test
    public void theStateAnOrderOpensWithShowsItsPage() {
        // State 3 opens page 1, the sign page, and state 7 opens page 2, the complete page.
        assertEquals(1, pageForState(3));
        assertEquals(2, pageForState(7));
    }

    @Test
    public void aPullOnTheRoomPageThatCannotReachTheServerStopsRefreshing() throws Exception {
        OrderApi.Order o = booked("3002", 1, "12");
        MeasureActivity m = openMeasure(o);
        RoomFragment room = (RoomFragment) m.fragments.get(0);
        // Waits for the first load to finish so the progress dialog seen below comes from the
        // pull.
        Driver.until(() -> !m.phone.isEmpty() && o.id.equals(text(header(room, R.id.room_ListView, R.id.room_orderid))), 5000);
        AbPullListView list = (AbPullListView) room.getView().findViewById(R.id.room_ListView);
        // Saves the current proxy port to put back afterwards.
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 gets a free port, and closing it leaves nothing listening there, so
        // requests sent through it fail to connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            long t = SystemClock.uptimeMillis();
            // A press at y 10 dragged to y 400, 390 pixels down, makes the list start its pull
            // refresh.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
            // The refresh shows the progress dialog at once; the failed connection must hide it
            // again.
            assertTrue(DialogUtil.progressDialog.isShowing());
            Driver.until(() -> !DialogUtil.progressDialog.isShowing(), 5000);
        } finally {
            // Restored in finally so a failure here cannot leave later tests unable to reach the
            // server.
            System.setProperty("http.proxyPort", port);
        }
        // The pull header collapses to height 0 after the failed refresh.
        assertEquals(0, list.getHeaderView().getLayoutParams().height);
    }

    @Test
    public void unsubscribeConfirmsAndSendsTheReasonItStartsWith() {
        OrderApi.Order o = booked("3002", 1, "11");
        // Only the order id is passed.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UnsubscribeActivity.class).putExtra("order_id", o.id);
        UnsubscribeActivity u = Robolectric.buildActivity(UnsubscribeActivity.class, i).setup().get();
        u.findViewById(R.id.unsubscribe_ok).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确认撤销设计师的服务？", String.valueOf(shadowOf(confirm).getMessage()));
        // Declining sends nothing: after a short idle the order is still booked.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Driver.idle(200);
        assertEquals(1, o.status);
        u.findViewById(R.id.unsubscribe_ok).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Driver.until(() -> "撤销成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(99, o.status);
        // The reason sent is 4, the one the screen starts with.
        assertEquals(4, o.cancelReasonId);
        // After the cancel, the order list is started.
        assertEquals("com.ixlario.customer.activity.my.OrderListActivity", Driver.nextStarted().getComponent().getClassName());
    }
}
