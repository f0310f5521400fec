/*
 * Covers Tab1, the works list on MainActivity's first tab. It tests paging ten works at a time,
 * pull to refresh, city and style filters chosen from popups, and opening a work. It also covers
 * the offline copy kept through WorkInfoDao and setting the city by location. openWorks waits for
 * both the first page and the city list, and the helpers then tap the footer, drag the header or
 * pick popup rows, each waiting afterwards on the adapter count or on the header closing. The
 * location.latlng system property sets the position a test locates at.
 */
package com.ixlario.customer.activity.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.view.pullview.AbPullListView;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.MainActivity;
import com.ixlario.customer.activity.finddesigner.WorkDetailActivity;
import com.ixlario.customer.adapter.DesignerWorkAdapter;
import com.ixlario.customer.db.model.WorkInfo;
import com.ixlario.customer.db.model.WorkInfoDao;
import com.ixlario.customer.view.CityFilterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Data;
import standin.Driver;
import standin.StandInServer;

/** The works list (tab 0 of the main screen). */
@RunWith(RobolectricTestRunner.class)
public class WorksListTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.shared();
    }

    @After
    public void tearDown() {
        // Cleared after every test so that a position set by one test never carries into the next.
        System.clearProperty("location.latlng");
    }

    /** The main screen on its first tab, the works list, once its first page and cities have come. */
    static Tab1 openWorks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Tab1 tab = (Tab1) main.getTabManager().getFragmentFromIndex(0);
        // Both conditions are waited on together, because a non-empty adapter alone does not show
        // that the cities have come.
        Driver.until(() -> tab.adapter.getCount() > 0 && citiesLoaded(tab), 5000);
        return tab;
    }

    private static boolean citiesLoaded(Tab1 tab) {
        // The cities count as loaded once the city filter knows 深圳.
        return tab.cityView.hasCity("深圳");
    }

    private static List<String> ids(Tab1 tab) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < tab.adapter.getCount(); i++) {
            // Collects the work_id of every adapter item in order, so the tests compare order as
            // well as membership.
            ids.add(tab.adapter.getItem(i).work_id);
        }
        return ids;
    }

    /** Works 5001..5031 from first to last, as the seed orders them. */
    private static List<String> range(int first, int last) {
        // Both ends are included: range(5001, 5010) gives ten ids.
        List<String> ids = new ArrayList<String>();
        for (int i = first; i <= last; i++) {
            ids.add(String.valueOf(i));
        }
        return ids;
    }

    private static AbPullListView list(Tab1 tab) {
        return (AbPullListView) tab.getView().findViewById(R.id.design_listview);
    }

    /** Taps the list's load-more footer and waits for the list to hold count works. */
    private static void loadMore(Tab1 tab, int count) {
        // Each tap asks for one more page. Waiting for an exact count checks that the page was
        // appended to the list rather than replacing it.
        list(tab).getFooterView().performClick();
        Driver.until(() -> tab.adapter.getCount() == count, 5000);
    }

    /** Waits for the list's pull header to close: the reload it shows has its answer. */
    private static void settle(Tab1 tab) {
        Driver.until(() -> list(tab).getHeaderView().getLayoutParams().height == 0, 5000);
    }

    /** Drags the list down past its header and lets go. */
    private static void pullToRefresh(Tab1 tab) {
        ListView list = list(tab);
        long t = SystemClock.uptimeMillis();
        // One gesture shares a single down time: down at y 10, a move to y 400 50 ms later, then
        // up at 100 ms. The 390-pixel drag is what pulls the header open.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        settle(tab);
    }

    /** Opens a filter popup from the title and taps its item named label. */
    private static void pick(Tab1 tab, int titleView, String label) {
        tab.getView().findViewById(titleView).performClick();
        // Reads the latest PopupWindow from the application's shadow, which is the popup the title
        // click just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView().findViewById(R.id.gridView);
        Driver.until(() -> items.getChildCount() > 0, 5000); // the popup's list lays out its rows
        for (int i = 0; i < items.getChildCount(); i++) {
            // Rows are matched by the text of txt_gift_filter. If no row matches, nothing is
            // tapped, and settle still waits on the header.
            TextView row = (TextView) items.getChildAt(i).findViewById(R.id.txt_gift_filter);
            if (label.equals(row.getText().toString())) {
                row.performClick();
                break;
            }
        }
        settle(tab);
    }

    private static void confirmLocating() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Locating must first show a dialog with the find_city message, and its positive button
        // lets the location go ahead.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.find_city), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void loadsTenAPagePagesWhileFullRefreshesFiltersAndOpensAWork() {
        Tab1 tab = openWorks();
        assertEquals(range(5001, 5010), ids(tab));
        // There are 31 works at ten a page, so the counts go 10, 20, 30, then 31 on the fourth
        // page.
        loadMore(tab, 20);
        loadMore(tab, 30);
        loadMore(tab, 31);
        assertEquals(range(5001, 5031), ids(tab));
        loadMore(tab, 31); // the last page had one work: no more are asked for
        assertEquals(0, list(tab).getHeaderView().getHeight()); // at rest the pull texts don't show
        assertEquals(0, list(tab).getFooterView().getHeight());

        pick(tab, R.id.title_backright, "深圳"); // 22 works, from page 1 again
        assertEquals("深圳", ((TextView) tab.getView().findViewById(R.id.title_backright)).getText().toString());
        // After the city pick, one load-more gives 20 of that city's works, and the pull refresh
        // below drops the list back to the first 10.
        loadMore(tab, 20);
        assertEquals(range(5001, 5020), ids(tab));
        pullToRefresh(tab);
        assertEquals(range(5001, 5010), ids(tab));
        pick(tab, R.id.title_text, "日式");
        // After the style pick three works are left, still in seed order.
        assertEquals(Arrays.asList("5002", "5010", "5018"), ids(tab));
        assertEquals("日式", ((TextView) tab.getView().findViewById(R.id.title_text)).getText().toString());

        ListView list = list(tab);
        // ListView position 2 maps to adapter item 1, work 5010, because the list's pull header
        // takes position 0. The head_img check below uses item 1 for the same reason.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent detail = Driver.nextStarted();
        assertEquals(WorkDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5010", detail.getStringExtra("work_id"));
        assertEquals("3001", detail.getStringExtra("user_id"));
        assertEquals(tab.adapter.getItem(1).designer_photo, detail.getStringExtra("head_img"));
    }

    @Test
    public void withNoNetworkTheListComesFromTheWorksLastLoaded() {
        Tab1 online = openWorks();
        loadMore(online, 20);
        pick(online, R.id.title_backright, "北京");
        // The database holds exactly these four works, even though 20 were loaded before the pick,
        // so each load replaces the saved works rather than adding to them.
        assertEquals(range(5028, 5031), ids(online));
        WorkInfoDao dao = new WorkInfoDao(RuntimeEnvironment.getApplication());
        dao.startReadableDatabase(false);
        assertEquals(4, dao.queryList().size());
        dao.closeDatabase(false);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next openWorks shows the works last saved, down to their
        // names and styles.
        shadowOf(cm).setActiveNetworkInfo(null);
        Tab1 offline = openWorks();
        assertEquals(range(5028, 5031), ids(offline));
        WorkInfo first = offline.adapter.getItem(0);
        assertEquals("华润城四居地中海", first.work_name);
        assertEquals("地中海", first.style);
    }

    @Test
    public void locatingSetsAServedCityAsTheFilterAndRefusesOneThatIsNot() {
        // This position locates to 广州, whose works are 5023 to 5027.
        System.setProperty("location.latlng", "23.1,113.3");
        Tab1 tab = openWorks();
        confirmLocating();
        Driver.until(() -> range(5023, 5027).equals(ids(tab)), 5000);
        assertEquals("广州", tab.locationText.getText().toString());
        pullToRefresh(tab);
        // A pull refresh keeps the located city as the filter and shows no toast.
        assertEquals(range(5023, 5027), ids(tab));
        assertNull(ShadowToast.getTextOfLatestToast());

        // This second position has no served city. The tab shows the not-served toast, keeps the
        // whole-country text and lists the first page of all works.
        System.setProperty("location.latlng", "30.3,120.2");
        Tab1 elsewhere = openWorks();
        confirmLocating();
        Driver.until(() -> "暂未开通您所在城市".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.find_whole_country), elsewhere.locationText.getText().toString());
        assertEquals(range(5001, 5010), ids(elsewhere));
    }

    /** No city matches before the cities come; a row bound again to a work without a designer photo shows the default head. */
    @Test
    public void noCityBeforeTheCitiesComeAndARecycledRowShowsItsOwnHead() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A CityFilterView built on a plain Activity has loaded no cities, so hasCity answers
        // false.
        assertFalse(new CityFilterView(activity).hasCity("深圳"));

        WorkInfo withPhoto = new WorkInfo();
        withPhoto.type = "1";
        withPhoto.designer_photo = Data.image("designer3001", 200, 200);
        WorkInfo withoutPhoto = new WorkInfo();
        withoutPhoto.type = "1";
        DesignerWorkAdapter adapter = new DesignerWorkAdapter(activity);
        adapter.setData(Arrays.asList(withPhoto, withoutPhoto));
        View row = adapter.getView(0, null, null);
        ImageView head = (ImageView) row.findViewById(R.id.designer_irem_head);
        // The designer photo loads asynchronously, so the test waits until the head is no longer
        // the default drawable before binding the row again.
        Driver.until(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.default2x, 5000);
        // Binding the work that has no designer_photo into the same row must reset the head to
        // default2x rather than keep the first work's image.
        adapter.getView(1, row, null);
        assertEquals(R.drawable.default2x, shadowOf(head.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void locatingFarFromEveryCityKeepsTheWholeCountry() {
        // A position far from every served city must leave the filter on the whole country.
        System.setProperty("location.latlng", "0,0");
        Tab1 tab = openWorks();
        confirmLocating();
        Driver.until(() -> "暂未开通您所在城市".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.find_whole_country), tab.locationText.getText().toString());
    }
}
