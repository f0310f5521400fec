/*
 * Exercises OrderListActivity under Robolectric against the shared server's data: each test signs
 * a user in, seeds that user's orders with OrderApi.placed, starts the activity and waits until
 * its adapter has loaded. Rows are read by asking the adapter for fresh views, and taps go through
 * the ListView so the activity's own click handling picks the next screen. The first test moves
 * one order forward on the server and refreshes, tracking the new-order badge, the order_state
 * preference written on back, and the activity and extras each tap starts. The second counts
 * adapter change notifications to show that an empty list still loads twice.
 */
package com.ixlario.customer.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.Steps.text;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ListView;

import com.ixlario.customer.R;
import com.ixlario.customer.activity.MainActivity;
import com.ixlario.customer.activity.order.MeasureActivity;
import com.ixlario.customer.activity.order.MeasurementsActivity;
import com.ixlario.customer.activity.order.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Data;
import standin.Driver;
import standin.Steps;
import standin.OrderApi;
import standin.StandInServer;

/** The order list. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    private StandInServer server;
    private Data.User user;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        user = Steps.signIn(server);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** An order of this user as the booking leaves it (status 0 unpaid, 1 booked). */
    private OrderApi.Order order(String designerId, int type, int status) {
        // The home type follows the order type: type 1 gives "12", any other type gives the type
        // followed by a zero, so type 2 gives "20" and type 3 gives "30".
        return OrderApi.placed(server.data, user.id, designerId, type, type == 1 ? "12" : type + "0", status);
    }

    private static View row(OrderListActivity a, int i) {
        // A null convertView makes the adapter build a new row from its current data, so a check
        // sees what the latest load brought rather than a stale row.
        return a.adapter.getView(i, null, (ListView) a.findViewById(R.id.ListView));
    }

    /** Taps the i-th order and returns the screen it opens. */
    private static Intent tap(OrderListActivity a, int i) {
        ListView lv = (ListView) a.findViewById(R.id.ListView);
        // ListView positions count header views but the id does not: with one header, order 0 is
        // clicked at position 1 with id 0.
        lv.performItemClick(null, i + lv.getHeaderViewsCount(), i);
        return Driver.nextStarted();
    }

    @Test
    public void ordersShowWithTheirDesignersAndAChangedStatusIsBadged() {
        OrderApi.Order booked = order("3002", 1, 1);
        OrderApi.Order whole = order("3001", 3, 1);
        OrderApi.Order unpaid = order("3003", 2, 0);
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        // Also waits for the first row's designer name, because designers load after the orders
        // and a count of 3 alone can come before any names are filled.
        Driver.until(() -> a.adapter.getCount() == 3 && "王小北".equals(text(row(a, 0), R.id.tv_designer_name)), 5000);
        // newest first, each with its designer and state; nothing is new on the first visit
        assertEquals("未支付 ", text(row(a, 0), R.id.tv_chat_content));
        assertEquals("林设计", text(row(a, 1), R.id.tv_designer_name));
        assertEquals("陈一木", text(row(a, 2), R.id.tv_designer_name));
        assertEquals("预约成功 ", text(row(a, 2), R.id.tv_chat_content));
        assertEquals(booked.addTime, text(row(a, 2), R.id.tv_designer_time));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, row(a, i).findViewById(R.id.img_order_new).getVisibility());
        }

        // The designer measures: the next load badges that order, and back leaves the "me" tab's red dot on.
        OrderApi.designerStep(server.data, booked.id, 2, 0);
        // Reloads directly, as a pull would; the booked order is now in status 2 on the server.
        a.onRefresh();
        Driver.until(() -> "订单正在进行 ".equals(text(row(a, 2), R.id.tv_chat_content)), 5000);
        assertEquals(View.VISIBLE, row(a, 2).findViewById(R.id.img_order_new).getVisibility());
        a.onBackPressed();
        assertEquals(MainActivity.class.getName(), Driver.nextStarted().getComponent().getClassName());
        // A badged order that has not been opened yet leaves order_state true for the main screen.
        assertTrue(prefs.getBoolean("order_state", false));

        // A tap opens the order's screen by its status and type, and marks the order seen.
        Intent measure = tap(a, 2);
        // Row 2 is the booked type 1 order, now in status 2, so it opens MeasureActivity with its
        // id, new status and designer.
        assertEquals(MeasureActivity.class.getName(), measure.getComponent().getClassName());
        assertEquals(booked.id, measure.getStringExtra("order_id"));
        assertEquals(2, measure.getIntExtra("state", -1));
        assertEquals("3002", measure.getStringExtra("designer_id"));
        assertEquals(View.GONE, row(a, 2).findViewById(R.id.img_order_new).getVisibility());
        a.onBackPressed();
        // Consumes the MainActivity start so the next tap reads its own intent; with the badge
        // cleared, back now writes order_state false.
        Driver.nextStarted();
        assertFalse(prefs.getBoolean("order_state", true));
        // Row 1 is the type 3 order in status 1.
        assertEquals(MeasurementsActivity.class.getName(), tap(a, 1).getComponent().getClassName());
        Intent pay = tap(a, 0);
        // The status 0 order opens the pay screen.
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid.id, pay.getStringExtra("order_id"));
        // A repeated tap on row 1 carries the type 3 order's id, confirming that rows map to
        // orders in the order shown.
        assertEquals(whole.id, tap(a, 1).getStringExtra("order_id"));
    }

    @Test
    public void aUserWithNoOrdersSeesAnEmptyList() {
        // Only create runs here, so the observer is registered before start and resume begin
        // loading; otherwise a notification could fire unseen and the count would never reach 2.
        ActivityController<OrderListActivity> c = Robolectric.buildActivity(OrderListActivity.class).create();
        OrderListActivity a = c.get();
        // A one-element array lets the anonymous observer change the count.
        int[] changes = new int[1];
        a.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        c.start().postCreate(null).resume().visible();
        // the orders, then their designers (none)
        Driver.until(() -> changes[0] == 2, 5000);
        // Both notifications come even with no orders, and the list ends empty.
        assertEquals(0, a.adapter.getCount());
    }
}
