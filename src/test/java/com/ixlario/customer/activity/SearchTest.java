/*
 * Drives SearchActivity, opened from main's search icon: a keyword search with paging through the
 * list's footer, the whole-package tag on rows, opening a designer or a work, the keyword history
 * kept in SearchDao, and clearing it. search types a keyword, submits it with the Done action and
 * waits for the progress dialog to close. names reads the titles from workAdapter, and history
 * reads the stored keywords straight from the database.
 */
package com.ixlario.customer.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.base.view.pullview.AbPullListView;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.finddesigner.DesignerDetailsActivity;
import com.ixlario.customer.activity.finddesigner.WorkDetailActivity;
import com.ixlario.customer.db.model.SearchDao;
import com.ixlario.customer.db.model.SearchHistoryInfo;
import com.ixlario.customer.util.DialogUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Driver;
import standin.StandInServer;

/** Search, from the works list's search icon. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private final Driver driver = new Driver();

    @Before
    public void setUp() throws Exception {
        // Only started here; the tests read nothing from the server directly.
        StandInServer.shared();
    }

    private static void search(SearchActivity search, String keyword) {
        EditText input = (EditText) search.findViewById(R.id.edt_search);
        input.setText(keyword);
        // The Done editor action submits the search, as the keyboard would.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForResults();
    }

    private static void waitForResults() {
        // Results are in once DialogUtil's shared progress dialog stops showing, within 5000 ms.
        Driver.until(() -> !DialogUtil.progressDialog.isShowing(), 5000);
    }

    private static List<String> names(SearchActivity search) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < search.workAdapter.getCount(); i++) {
            names.add(search.workAdapter.getItem(i).work_name);
        }
        return names;
    }

    private static List<String> history(SearchActivity search) {
        // Opens the history database for reading and closes it again, so the list reflects the
        // rows as stored.
        SearchDao dao = new SearchDao(search);
        dao.startReadableDatabase(false);
        List<String> kept = new ArrayList<String>();
        for (SearchHistoryInfo info : dao.queryList()) {
            kept.add(info.getHistory());
        }
        dao.closeDatabase(false);
        return kept;
    }

    @Test
    public void searchesByKeywordAppendsPagesKeepsHistorySearchesAKeptKeywordAndClearsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.title_imgright).performClick();
        SearchActivity search = (SearchActivity) driver.openNext(1000);
        AbPullListView list = (AbPullListView) search.findViewById(R.id.ListView);

        search(search, "居");
        // Results come in pages of 10, and each footer click appends the next page: 10, then 20,
        // then 25 once the last page brings 5.
        assertEquals(10, search.workAdapter.getCount());
        list.getFooterView().performClick();
        Driver.until(() -> search.workAdapter.getCount() == 20, 5000);
        list.getFooterView().performClick();
        Driver.until(() -> search.workAdapter.getCount() == 25, 5000);
        assertEquals("中海锦苑二居美式乡村", names(search).get(0));
        assertEquals("万科城二居北欧", names(search).get(24));
        // Every result title must contain the keyword.
        for (String name : names(search)) {
            assertEquals(name, true, name.contains("居"));
        }

        // a whole-package work's row shows its tag, a recycled row drops it; the avatar opens the designer
        int whole = names(search).indexOf("星河湾一居日式");
        View row = search.workAdapter.getView(whole, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.designer_item_tag).getVisibility());
        row = search.workAdapter.getView(0, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.designer_item_tag).getVisibility());
        // The avatar click starts the designer screen with the work's designer id.
        row.findViewById(R.id.designer_irem_head).performClick();
        Intent designer = Driver.nextStarted();
        assertEquals(DesignerDetailsActivity.class.getName(), designer.getComponent().getClassName());
        assertEquals("3001", designer.getStringExtra("user_id"));

        // List positions count the pull header, so position 12 is item 11 of workAdapter.
        list.performItemClick(list.getAdapter().getView(12, null, list), 12, 12);
        Intent detail = Driver.nextStarted();
        assertEquals(WorkDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(search.workAdapter.getItem(11).work_id, detail.getStringExtra("work_id"));
        assertEquals(search.workAdapter.getItem(11).user_id, detail.getStringExtra("user_id"));

        // Cancel returns to history mode; a new search for 花园 replaces the results with its five
        // works.
        search.findViewById(R.id.btn_search_cancel).performClick();
        search(search, "花园");
        assertEquals(List.of("招商花园四居欧式古典", "保利花园二居欧式古典", "招商花园别墅新中式", "保利花园三居新中式", "招商花园一居美式乡村"), names(search));
        search.findViewById(R.id.btn_search_cancel).performClick();
        // The database keeps keywords oldest first, while the history list shows the newest first,
        // so after the header view 1 is 花园 and view 2 is 居.
        assertEquals(List.of("居", "花园"), history(search));
        assertEquals(2, search.historyAdapter.getCount());
        TextView newest = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txt_search_history);
        assertEquals("花园", newest.getText().toString());

        // Tapping a kept keyword fills the box and searches it again, and history gains no
        // duplicate.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        waitForResults();
        assertEquals(10, search.workAdapter.getCount());
        assertEquals("居", ((EditText) search.findViewById(R.id.edt_search)).getText().toString());
        assertEquals(List.of("居", "花园"), history(search));

        search.findViewById(R.id.btn_search_cancel).performClick();
        // Clearing asks for confirmation; once the main looper runs the pending work, the positive
        // button has emptied both the database and the adapter.
        search.findViewById(R.id.btn_search_clear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(), history(search));
        assertEquals(0, search.historyAdapter.getCount());
    }

    @Test
    public void aKeywordTheServerRefusesShowsItsReasonAndClosesTheDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.title_imgright).performClick();
        SearchActivity search = (SearchActivity) driver.openNext(1000);
        // A keyword of just a space is refused with a toast asking for a keyword.
        search(search, " ");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
    }
}
