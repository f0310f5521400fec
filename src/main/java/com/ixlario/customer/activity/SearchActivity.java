/*
 * Lets the user search design works by keyword, and shows a locally stored search history in the
 * same pull list. The list swaps between two adapters. showHistory binds the history adapter with
 * paging off. search binds the work adapter, turns load-more on and requests page 1 from
 * "/udc2/works/search". Later pages come from onLoadMore, which asks for the next page only while
 * lastPageSize equals pageSize. History rows live in a SearchDao that loadHistory rebuilds on
 * every call, and saving or removing reuses whichever instance was built last, so a load must come
 * first.
 */
package com.ixlario.customer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.view.listener.PullListListener;
import com.base.view.pullview.AbPullListView;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.finddesigner.WorkDetailActivity;
import com.ixlario.customer.adapter.DesignerWorkAdapter;
import com.ixlario.customer.adapter.SearchHistoryAdapter;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.data.resolvedata.SearchReqEntity;
import com.ixlario.customer.db.model.SearchDao;
import com.ixlario.customer.db.model.SearchHistoryInfo;
import com.ixlario.customer.db.model.WorkInfo;

import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener, PullListListener, SearchHistoryAdapter.RemoveListener {
    private AbPullListView listView;
    private EditText searchInput;
    /**
     * Page number of the last requested results page. It is 1-based and reset to 1 by both search
     * and onRefresh.
     */
    int pageIndex = 1;
    private final int pageSize = 10;
    /**
     * Compared with pageSize to decide whether another page may exist. onRefresh sets it to 0,
     * which blocks load-more until it holds a full page count again.
     */
    int lastPageSize;
    TextView searchAction;
    private TextView clearButton;//清除历史搜索
    /**
     * Area filter taken from the launching intent's "area" extra. It stays null when the intent
     * has no extras, and it is sent unchanged in every search request.
     */
    private String area;
    private TextView historyTitle;
    ImageView cancelButton;
    SearchDao searchDao;
    SearchHistoryAdapter historyAdapter;
    DesignerWorkAdapter workAdapter;
    List<SearchHistoryInfo> historyList;

    /**
     * Ends the load-more indicator and the refresh indicator together, whichever one is running.
     */
    final void stopLoading() {
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // A full previous page suggests more results. With pageSize 10, a lastPageSize of 10 moves
        // pageIndex from 1 to 2 and requests page 2, while a lastPageSize of 7 only closes the
        // footer.
        if (lastPageSize == pageSize) {
            pageIndex++;
            requestWorks(pageIndex);
        } else {
            listView.stopLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        // Only resets the paging state and sends no request; pull-to-refresh is switched off in
        // both initViews and showHistory.
        pageIndex = 1;
        lastPageSize = 0;
    }

    private void requestWorks(int pageNo) {
        RequestParams params = buildSearchParams(pageNo);
        // The response is handled by a WorkSearchCallback that receives this activity; nothing
        // here waits for it.
        ApiClient.getInstances().postRequest(params, "/udc2/works/search", new WorkSearchCallback(this));
    }

    private void bindSearchInput(EditText input) {
        // The keyboard's done action arrives in onEditorAction, and text edits go to a
        // SearchTextWatcher that holds this activity.
        searchInput.setOnEditorActionListener(this);
        input.addTextChangedListener(new SearchTextWatcher(this));
    }

    private RequestParams buildSearchParams(int pageNo) {
        RequestParams params = new RequestParams();
        // Page number and size are sent as strings. The keyword is read live from the input, so
        // each page request uses the current text rather than the text of the first search.
        SearchReqEntity request = new SearchReqEntity(pageNo + "", pageSize + "", searchInput.getText().toString(), area);
        // The whole entity is serialized to JSON and sent as one query parameter named "param".
        String param = JSON.toJSONString(request);
        params.addQueryStringParameter("param", param);
        LogUtil.d("json", "json = param=" + param);
        return params;
    }

    final List<SearchHistoryInfo> loadHistory() {
        // Replaces the searchDao field on every call. saveHistory and onRemove use that field, so
        // a load must have happened first: showHistory does one from initViews, and isInHistory
        // does one before any save.
        searchDao = new SearchDao(getBaseContext());
        searchDao.startReadableDatabase(false);
        return searchDao.queryList();
    }

    private void search(boolean saved) {
        String keyword = searchInput.getText().toString();
        // An empty keyword only shows a toast saying the input may not be empty; no request is
        // made and the history view stays.
        if (TextUtils.isEmpty(keyword)) {
            showToast("输入内容不能为空", Toast.LENGTH_SHORT);
        } else {
            DialogUtil.showProgressDialog(this, "正在搜索……");
            // saved is false when a history row was tapped, so the keyword is not written back.
            // When it is true, isInHistory prevents a duplicate row, so searching "sofa" twice
            // stores it once.
            if (saved) {
                boolean hasIn = isInHistory(keyword);
                if (!hasIn) {
                    saveHistory(keyword);
                }
            }
            // Switching to the work adapter is what onItemClick later checks to tell a result tap
            // from a history tap.
            listView.setAdapter(workAdapter);
            listView.setPullLoadEnable(true);
            // 搜索结果列表第一页
            pageIndex = 1;
            requestWorks(1);
            // The history title and clear button stay hidden while results show; showHistory
            // restores them.
            historyTitle.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            // 收起软键盘
            DialogUtil.collapseSoftInputMethod(this, searchInput);
        }
    }

    private boolean isInHistory(String keyword) {
        // Uses an exact, case-sensitive match on the stored text. As a side effect it also
        // refreshes historyList and the searchDao field.
        boolean hit = false;
        historyList = loadHistory();
        for (SearchHistoryInfo kw : historyList) {
            if (keyword.equals(kw.getHistory())) {
                hit = true;
                break;
            }
        }
        return hit;
    }

    private void readIntentArea() {
        Bundle bl = getIntent().getExtras();
        if (bl != null) {
            area = bl.getString("area");
        }
    }

    private void saveHistory(String search) {
        SearchHistoryInfo history = new SearchHistoryInfo();
        history.setHistory(search);
        // Opens the DAO for writing before the insert; the DAO instance is the one from the most
        // recent loadHistory.
        searchDao.startWritableDatabase(false);
        searchDao.insert(history);
    }

    private void initViews() {
        listView = (AbPullListView) findViewById(R.id.ListView);
        searchInput = (EditText) findViewById(R.id.edt_search);
        clearButton = (TextView) findViewById(R.id.btn_search_clear);
        searchAction = (TextView) findViewById(R.id.txt_search);
        cancelButton = (ImageView) findViewById(R.id.btn_search_cancel);
        historyTitle = (TextView) findViewById(R.id.txt_search_history);
        workAdapter = new DesignerWorkAdapter(this);
        historyAdapter = new SearchHistoryAdapter(this);
        historyAdapter.setOnRemoveSearchHistory(this);
        clearButton.setOnClickListener(this);
        searchAction.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setAbOnListViewListener(this);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        bindSearchInput(searchInput);
        // Starts in history mode: past searches are listed and paging stays off until a search
        // runs.
        showHistory();
    }

    private void showHistory() {
        // Also clears the input, so the cancel button returns to an empty search box with the
        // history list.
        searchInput.setText("");
        historyList = loadHistory();
        listView.setAdapter(historyAdapter);
        historyAdapter.setData(historyList);
        // historyList may be null or empty; in both cases the title and the clear button are
        // hidden.
        if (historyList != null && historyList.size() > 0) {
            historyTitle.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
        } else {
            historyTitle.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
        }
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                search(true);
                break;
        }
        // Returning false lets the editor's default action handling continue after the search has
        // started.
        return false;
    }

    @Override
    public void onRemove(int id) {
        searchDao.startWritableDatabase(false);
        searchDao.delete(id);
        historyList = loadHistory();
        historyAdapter.setData(historyList);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search_cancel:
                showHistory();
                break;
            case R.id.btn_search_clear:
                confirmClearHistory();
                break;
            case R.id.txt_search:
                final String buttonText = getString(R.string.search_cancel);
                CharSequence actionText = searchAction.getText();
                // The same view acts as cancel or search depending on its current text. When it
                // shows the search_cancel string the screen goes back; otherwise the typed keyword
                // is searched and saved.
                if (buttonText.equals(actionText)) {
                    onBackPressed();
                } else {
                    search(true);
                }
                break;
            default:
                break;
        }
    }

    private void confirmClearHistory() {
        // Asks for confirmation first; the clearing itself is left to ClearHistoryClickListener.
        DialogUtil.showDialog(this, getString(R.string.alert), getString(R.string.search_mes_deleteall),
                new ClearHistoryClickListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.d("LogUtil", "parent.getAdapter() = " + parent.getAdapter());
        LogUtil.d("LogUtil", "mHistoryAdapter = " + historyAdapter);
        // The list wraps its adapter when it has header or footer views, so the wrapped adapter is
        // compared by identity to tell which mode is active.
        if (listView.getAdapter() instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter hla = (HeaderViewListAdapter) listView.getAdapter();
            ListAdapter la = hla.getWrappedAdapter();
            if (la == historyAdapter) {
                // Positions count one header row, so position 1 maps to item 0 of the adapter.
                SearchHistoryInfo sh = historyAdapter.getItem(position - 1);
                searchInput.setText(sh.getHistory());
                search(false);
            } else {
                Bundle bl = new Bundle();
                LogUtil.d("LogUtil", "position = " + position);
                WorkInfo info = workAdapter.getItem(position - 1);
                // Passes the tapped work's id, designer photo and user id to WorkDetailActivity.
                bl.putString("work_id", info.work_id);
                bl.putString("head_img", info.designer_photo);
                bl.putString("user_id", info.user_id);
                startActivity(WorkDetailActivity.class, bl);
            }
        } else if (listView.getAdapter() == historyAdapter) {
            SearchHistoryInfo sh = historyAdapter.getItem(position - 1);
            searchInput.setText(sh.getHistory());
            search(false);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seatch);
        // Area is read before the views are built; requests start only after user input.
        readIntentArea();
        initViews();
    }
}
