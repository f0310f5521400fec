/*
 * Shows the signed-in user's private-message conversations in a pull-to-refresh list. Each resume
 * fetches up to 100 conversations from the server when the network is available, and otherwise
 * reads the last stored list from ChatListDao. A broadcast with the chat action also triggers a
 * fetch. saveChatList stores a list in flat form, and loadChatListFromDb rebuilds the nested
 * chat_info and user_info from it, so the adapter and onItemClick read the same fields either way.
 * Tapping a row opens ChatActivity with the other party, and the title-bar button opens a call
 * prompt dialog.
 */
package com.ixlario.customer.activity.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.util.Md5Util;
import com.base.util.NetworkUtil;
import com.base.view.listener.AbOnListViewListener;
import com.base.view.pullview.AbPullListView;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.MainActivity;
import com.ixlario.customer.activity.SignActivity;
import com.ixlario.customer.activity.chat.ChatActivity;
import com.ixlario.customer.adapter.ChatListAdapter;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.util.MetaDataUtil;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.UserPrefs;
import com.ixlario.customer.data.resolvedata.OrderListReqEntity;
import com.ixlario.customer.data.resolvedata.chatlist.ChatLInfo;
import com.ixlario.customer.data.resolvedata.chatlist.UserInfo;
import com.ixlario.customer.db.model.ChatDao;
import com.ixlario.customer.db.model.ChatInfo;
import com.ixlario.customer.db.model.ChatListDao;
import com.ixlario.customer.db.model.ChatListInfo;
import com.ixlario.customer.view.tab.HideAndShowFragment;

import java.util.List;

/**
 * fragment 私信页面
 */
public class Tab3 extends HideAndShowFragment 
		implements View.OnClickListener, AdapterView.OnItemClickListener, AbOnListViewListener {
	
	MainActivity activity;
	private AbPullListView chatListView;
	ChatListAdapter chatAdapter;
	/**
	 * Registered in initView and unregistered in onDestroy; those two calls must stay paired.
	 */
	private MyReceiver chatReceiver;
	
	@Override
	protected int getLayoutId() {
		return R.layout.tab3;
	}

	@Override
	protected void initView() {
		activity = (MainActivity) getActivity();
		initTitleBar();
		initListView();
		registerChatReceiver();
	}
	
	private void initTitleBar() {
		ImageView back = (ImageView) findViewById(R.id.title_back);
		TextView titleText = (TextView) findViewById(R.id.title_text);
		ImageView imgRight = (ImageView) findViewById(R.id.title_imgright);
		back.setVisibility(View.GONE);
		titleText.setText(getString(R.string.chat_title));
		imgRight.setImageResource(R.drawable.chat_btn_call);
		imgRight.setOnClickListener(this);
	}
	
	@Override
	public ViewGroup getMainBlurParentLayout() {
		return null;
	}
	
	void saveChatList(List<ChatListInfo> list) {
		String userId = UserPrefs.getUserId(activity);
		// The meta value "server" picks the account prefix: "test" gives testmjk_, anything else
		// gives mjk_.
		String prefix = "test".equals(MetaDataUtil.getMetaValue(null, "server")) ? "testmjk_" : "mjk_";
		ChatDao chatDao = new ChatDao(activity);
		chatDao.startWritableDatabase(false);
		for (ChatListInfo cli : list) {
			// 新对话的消息按对方的环信账号存下，这里改为对方ID
			ChatInfo known = new ChatInfo();
			// The peer is whichever side is not the current user. Example: for user 7 with
			// from_user 7 and to_user 42, the peer is 42. The rows passed to update are those for
			// user 7 whose from_user equals the MD5 digest of "mjk_42".
			known.from_user = userId.equals(cli.from_user) ? cli.to_user : cli.from_user;
			chatDao.update(known, "user_id = ? and from_user = ?",
					new String[]{userId, Md5Util.getMessageDigest(prefix + known.from_user)});
			// Copies the nested values into the item's own flat fields, which loadChatListFromDb
			// later reads back. chat_info and user_info must be non-null here.
			cli.content = cli.chat_info.content;
			cli.photo = cli.user_info.photo;
			cli.username = cli.user_info.realname;
		}
		// The message database is closed before the list database is opened, so only one is open
		// at a time.
		chatDao.closeDatabase(false);
		// 把数据存入数据库
		ChatListDao chatListDao = new ChatListDao(activity);
		chatListDao.startWritableDatabase(false);
		chatListDao.deleteAll();// 清空数据
		chatListDao.insertList(list);// 存入数据
		chatListDao.closeDatabase(false);
	}
	
	private void initListView() {
		chatListView = (AbPullListView) findViewById(R.id.ListView); 
		chatListView.showHeaderView();
		chatListView.setOnItemClickListener(this);
		chatListView.setAbOnListViewListener(this);
		chatListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));	
		chatAdapter = new ChatListAdapter(activity, UserPrefs.getUserId(activity));
		chatListView.setAdapter(chatAdapter);
		// Load-more is off and onLoadMore is empty, so only the first page of 100 is ever
		// requested.
		chatListView.setPullLoadEnable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_imgright:
			// 提示
			DialogUtil.showDialog(activity, null, getString(R.string.chat_phone_alert), new Tab3CallListener(this));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so this
		// depends on initView having run.
		activity.unregisterReceiver(chatReceiver);
	}

	@Override
	public void onRefresh() {
		// Pull-down refresh requests page "0" with pageSize "100", the same request as on resume.
		requestChatList("0", "100");
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	protected void onResumed() {
		super.onResumed();
		if (TextUtils.isEmpty(UserPrefs.getUserId(activity))) {
			activity.startActivity(SignActivity.class, null);
		}
		// With no network, the stored list is shown instead of a server reply.
		if(NetworkUtil.isNetworkAvailable(activity)) {
			// 请求私信列表
			requestChatList("0", "100");
		} else {
			loadChatListFromDb();
		}
	}
	
	private void loadChatListFromDb() {
		try {
			chatListView.showHeaderView();
			ChatListDao chatListDao = new ChatListDao(activity);
			chatListDao.startReadableDatabase(false);
			List<ChatListInfo> list = chatListDao.queryList();
			chatListDao.closeDatabase(false);
			
			for (ChatListInfo cli : list) {
				// Database rows come without nested objects, so they are created here so the
				// adapter and onItemClick can read chat_info and user_info.
				if (cli.chat_info == null) {
					cli.chat_info = new ChatLInfo();
				}
				if (cli.user_info == null) {
					cli.user_info = new UserInfo();
				}
				cli.chat_info.content = cli.content;
				cli.user_info.photo = cli.photo;
				cli.user_info.realname = cli.username;
			}
			chatAdapter.setData(list);
			// stopRefresh ends the header spinner shown above. Any exception is only printed, and
			// the adapter keeps its earlier data.
			chatListView.stopRefresh();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public class MyReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.ixlario.customer.chat".equals(action)){
            	// Each matching broadcast reloads the first 100 conversations from the server.
            	requestChatList("0", "100");
            }
        }
    }

	private void requestChatList(String start, String pageSize) {
		RequestParams params = buildChatParams(start, pageSize);
		ApiClient.getInstances().postRequest(params, "/udc2/chat/getChat", 
				new ChatListCallback(this));
	}

	private RequestParams buildChatParams(String start, String pageSize) {
		OrderListReqEntity entity = new OrderListReqEntity();
		entity.user_id = UserPrefs.getUserId(activity);
		entity.uss = UserPrefs.getUss(activity);
		entity.pageSize = pageSize;
		entity.pageNo = start;
		RequestParams params = new RequestParams();
		String json = JSON.toJSONString(entity);
		// Unlike the requests in Tab2_1, which send param as a body field, here the JSON goes in
		// the query-string parameter param.
		params.addQueryStringParameter("param", json);
		// 日志中隐去 uss
		LogUtil.d("LogUtil", "json = param=" + (TextUtils.isEmpty(entity.uss) ? json : json.replace(entity.uss, "***")));
		return params;
	}
	
	private void registerChatReceiver() {
		IntentFilter chatFilter = new IntentFilter();
		chatFilter.addAction("com.ixlario.customer.chat");
		chatReceiver = new MyReceiver();
		activity.registerReceiver(chatReceiver, chatFilter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Works for rows from either source, since both fill user_info. The peer id is chosen the
		// same way as in saveChatList.
		ChatListInfo chat = (ChatListInfo) parent.getItemAtPosition(position);
		Bundle data = new Bundle();
		String designerID = UserPrefs.getUserId(activity).equals(
				chat.from_user) ? chat.to_user : chat.from_user;
		data.putString("designerID", designerID);
		data.putString("head_img", chat.user_info.photo);
		data.putString("NAME", chat.user_info.realname);
		activity.startActivity(ChatActivity.class, data);
	}

	// 结束刷新
	final void finishRefresh() {
		// Together these three calls return the list to its idle state, whether a refresh or a
		// load-more was running.
		chatListView.setPullRefreshEnable(true);
		chatListView.stopLoadMore();
		chatListView.stopRefresh();
	}
	
}
