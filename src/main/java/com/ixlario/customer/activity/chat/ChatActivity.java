/*
 * Shows the conversation with one designer and sends text to them. onCreate resolves the
 * designer's chat account and loads rows through loadChats, which first renames rows and marks
 * them read; onNewMessage reloads the same way. sendText stores and shows a row before the SDK
 * sends it, and the send callback later updates that row through updateSendState.
 */
package com.ixlario.customer.activity.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.base.util.Md5Util;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessageListener;
import com.easemob.chat.TextMessageBody;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.adapter.ChatAdapter;
import com.ixlario.customer.db.model.ChatDao;
import com.ixlario.customer.db.model.ChatInfo;
import com.ixlario.customer.util.MetaDataUtil;
import com.ixlario.customer.util.UserPrefs;

import java.util.List;

/**
 * 与设计师的聊天界面：聊天记录存在数据库(ChatDao)，文字消息通过环信发送。
 * extras: designerID, head_img, NAME, user_chat_id(设计师的环信账号，没有时由designerID算出)
 * 记录中 user_id 为接收方，from_user 为发送方；type 0 设计师文字，2 自己的文字
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, EMMessageListener {

	/** 两条消息间隔超过5分钟时显示时间 */
	private static final long SHOW_TIME_GAP = 5 * 60 * 1000;

	String userId;
	String designerId;
	private String chatId;
	private ListView chatListView;
	private EditText messageEdit;
	ChatAdapter chatAdapter;
	List<ChatInfo> chats;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_chat);
		Bundle extras = getIntent().getExtras();
		userId = UserPrefs.getUserId(this);
		designerId = extras.getString("designerID");
		chatId = extras.getString("user_chat_id");
		// An empty or missing extra falls back to the same hash that NewMessageListener uses to
		// recognize senders.
		if (TextUtils.isEmpty(chatId)) {
			String prefix = "test".equals(MetaDataUtil.getMetaValue(null, "server")) ? "testmjk_" : "mjk_";
			chatId = Md5Util.getMessageDigest(prefix + designerId);
		}
		getTitleText().setText(extras.getString("NAME"));
		getTitleLeftImageView().setOnClickListener(this);
		chatListView = (ListView) findViewById(R.id.chat_listview);
		messageEdit = (EditText) findViewById(R.id.chat_edit);
		findViewById(R.id.chat_send).setOnClickListener(this);
		loadChats();
		chatAdapter = new ChatAdapter(this, chats, UserPrefs.getHeadImg(this), extras.getString("head_img"));
		chatListView.setAdapter(chatAdapter);
		chatListView.setSelection(chats.size() - 1);
		// Registered last, so onNewMessage never finds chatAdapter unset.
		EMChatManager.getInstance().addMessageListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this removal, the chat SDK would keep calling this destroyed activity.
		EMChatManager.getInstance().removeMessageListener(this);
	}

	/** 聊天中收到该设计师的消息：马上显示，并标为已读 */
	@Override
	public void onNewMessage(EMMessage message) {
		// Only this designer's messages trigger a reload; storing them is left to the listener
		// that MainActivity registers.
		if (chatId.equals(message.getFrom())) {
			runOnUiThread(new Runnable() {
				public void run() {
					loadChats();
					chatAdapter.setData(chats);
					chatListView.setSelection(chats.size() - 1);
				}
			});
		}
	}

	/** 读出与该设计师的聊天记录，并把收到的消息标为已读 */
	private void loadChats() {
		ChatDao chatDao = new ChatDao(this);
		chatDao.startWritableDatabase(false);
		// 私信列表里还没有的设计师，消息按其环信账号存下，这里改为设计师ID
		ChatInfo known = new ChatInfo();
		known.from_user = designerId;
		// Must run before the query, so rows stored under the hashed sender are found under the
		// designer id.
		chatDao.update(known, "user_id = ? and from_user = ?", new String[]{userId, chatId});
		// Covers both directions: incoming rows have the user as user_id and the designer as
		// from_user, and outgoing rows the reverse.
		chats = chatDao.queryList("(user_id = ? and from_user = ?) or (user_id = ? and from_user = ?)",
				new String[]{userId, designerId, designerId, userId});
		ChatInfo read = new ChatInfo();
		read.read_state = "1";
		// Runs after the query, so the returned list still carries the old read states.
		chatDao.update(read, "user_id = ? and from_user = ?", new String[]{userId, designerId});
		chatDao.closeDatabase(false);
		// Also clears the SDK's own unread count, which MainActivity's badge reads on resume.
		EMChatManager.getInstance().getConversationByType(chatId,
				EMConversation.EMConversationType.Chat).resetUnreadMsgCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.chat_send:
			sendText(messageEdit.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	private void sendText(String content) {
		if (TextUtils.isEmpty(content)) {
			return;
		}
		ChatInfo chat = new ChatInfo();
		chat.user_id = designerId;
		chat.from_user = userId;
		chat.type = "2";
		chat.content = content;
		chat.send_state = "2";
		chat.read_state = "1";
		chat.add_time = System.currentTimeMillis();
		chat.insert_time = chat.add_time;
		// A time header is shown for the first row, after a row with no time, or after a gap of
		// more than five minutes. Rows 360000 ms apart, for example, exceed the 300000 ms gap.
		boolean gap = chats.isEmpty() || chats.get(chats.size() - 1).add_time == null
				|| chat.add_time - chats.get(chats.size() - 1).add_time > SHOW_TIME_GAP;
		chat.show_time = gap ? "1" : "0";
		ChatDao chatDao = new ChatDao(this);
		chatDao.startWritableDatabase(false);
		// The inserted row id is kept, cast to int, so updateSendState can address this row.
		chat._id = (int) chatDao.insert(chat);
		chatDao.closeDatabase(false);
		// The row is appended to the shared list instead of reloading, so it shows at once with
		// send state 2.
		chats.add(chat);
		chatAdapter.notifyDataSetChanged();
		chatListView.setSelection(chats.size() - 1);
		messageEdit.setText("");

		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(chatId);
		// The sender is the user's stored chat account, and the receiver is chatId, not the
		// designer id.
		message.setFrom(UserPrefs.getChatUserId(this));
		EMChatManager.getInstance().sendMessage(message, new SendMessageCallback(this, chat));
	}

	/** 发送结果：send_state 1 成功，0 失败 */
	final void updateSendState(ChatInfo chat, String state) {
		chat.send_state = state;
		ChatInfo sent = new ChatInfo();
		sent.send_state = state;
		ChatDao chatDao = new ChatDao(this);
		chatDao.startWritableDatabase(false);
		chatDao.update(sent, "_id = ?", new String[]{String.valueOf(chat._id)});
		chatDao.closeDatabase(false);
		chatAdapter.notifyDataSetChanged();
	}
}
