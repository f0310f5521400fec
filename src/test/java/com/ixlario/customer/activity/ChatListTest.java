/*
 * Exercises the chat list on main's tab 2 together with the EMChatManager chat SDK. designerSays
 * writes each message both to the server data through ChatApi and into the SDK as a received
 * message, so the list rows and the unread counts both see it. row waits for the list adapter to
 * hold enough rows before it builds one, since the list fills after the screen opens. The tests
 * cover sign-in from the tab, unread counting and its clearing once a chat is read, the
 * logged-in-elsewhere dialog, and a recycled row in ChatListAdapter.
 */
package com.ixlario.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.Steps.text;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.util.Md5Util;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.chat.ChatActivity;
import com.ixlario.customer.adapter.ChatListAdapter;
import com.ixlario.customer.data.resolvedata.chatlist.ChatLInfo;
import com.ixlario.customer.data.resolvedata.chatlist.UserInfo;
import com.ixlario.customer.db.model.ChatListDao;
import com.ixlario.customer.db.model.ChatListInfo;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ChatApi;
import standin.Data;
import standin.Driver;
import standin.Steps;
import standin.StandInServer;

/** The chat list (tab 2), with the main screen's unread badge and "logged in elsewhere" dialog. */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest {

    private StandInServer server;
    private final Driver driver = new Driver();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
    }

    /**
     * The tab extra 2 selects the chat tab when main is created.
     */
    private static ActivityController<MainActivity> openChatTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", 2);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The chat list's row of position, as the list shows it (after its pull header). */
    private static View row(MainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.ListView);
        // The adapter's positions include the pull header. With one header and one footer,
        // position 0 is index 1, and the wait needs a count above 2, so the index names a data row
        // and not the footer.
        int index = position + list.getHeaderViewsCount();
        Driver.until(() -> list.getAdapter().getCount() > index + list.getFooterViewsCount(), 5000);
        // With no convertView every call builds a fresh row, so its text is read as of this call
        // and never updates afterwards.
        return list.getAdapter().getView(index, null, list);
    }

    /** A message from a designer's chat account to the signed-in user, as the designer sends it. */
    private void designerSays(String designerId, Data.User u, String content) {
        // The server side gets the message so the chat list can show it; the SDK side gets a
        // matching receive message so unread counts and an open chat see it.
        ChatApi.message(server.data, designerId, u.id, content);
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        // Sender and receiver use the same Data.chatName form the app signs in with.
        message.setFrom(Data.chatName("api.server.example", designerId));
        message.setReceipt(Data.chatName("api.server.example", u.id));
        message.addBody(new TextMessageBody(content));
        EMChatManager.getInstance().receiveMessage(message);
    }

    @Test
    public void signInFromTheChatTabThenANewDesignersMessagesAreCountedShownAndShowWhileTheChatIsOpen() {
        // Opening the chat tab while signed out starts SignActivity, and the test signs in through
        // it.
        MainActivity main = (MainActivity) driver.open(
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", 2));
        SignActivity sign = (SignActivity) driver.openNext(1000);
        // 1371 followed by the user count plus one, padded to seven digits; with 3 users it is
        // 13710000004.
        String phone = String.format("1371%07d", server.data.users.size() + 1);
        Data.User u = server.data.newUser(phone, Md5Util.MD5("secret1"));
        ((EditText) sign.findViewById(R.id.sign_phonenumber)).setText(phone);
        ((EditText) sign.findViewById(R.id.sign_password)).setText("secret1");
        sign.findViewById(R.id.sign_login_btn).performClick();
        // After sign-in the same main screen comes back, not a new one.
        assertEquals(main, driver.openNext(5000));
        // A message the user sent to 3001 earlier gives a second chat, older than the designer's.
        ChatApi.message(server.data, u.id, "3001", "请问什么时候量房？");

        designerSays("3002", u, "您好，我是林设计");
        designerSays("3002", u, "方案已经发给您了");
        // Two messages from 3002 give its row an unread count of 2 and a preview of the later
        // message; the older chat with 3001 falls to position 1.
        Driver.until(() -> "2".equals(text(row(main, 0), R.id.tv_chat_number)), 5000);
        assertEquals("方案已经发给您了", text(row(main, 0), R.id.tv_chat_content));
        assertEquals("请问什么时候量房？", text(row(main, 1), R.id.tv_chat_content));
        // The chat list is also stored locally, one row per chat.
        ChatListDao dao = new ChatListDao(main);
        dao.startReadableDatabase(false);
        assertEquals(2, dao.queryList().size());
        dao.closeDatabase(false);

        ListView list = (ListView) main.findViewById(R.id.ListView);
        // The click position adds the header count, so the list maps it to data position 0.
        list.performItemClick(row(main, 0), list.getHeaderViewsCount(), 0);
        ChatActivity chat = (ChatActivity) driver.openNext(1000);
        // The chat title must be the name the row shows.
        assertEquals(text(row(main, 0), R.id.tv_designer_name), text(chat, R.id.title_text));
        ListView messages = (ListView) chat.findViewById(R.id.chat_listview);
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals("您好，我是林设计", text(messages.getAdapter().getView(0, null, messages), R.id.text_talk_customer));
        // A message that arrives while the chat is open is appended, and reading it there leaves
        // no unread messages in the SDK.
        designerSays("3002", u, "有空看一下");
        Driver.until(() -> messages.getAdapter().getCount() == 3, 3000);
        assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
    }

    @Test
    public void aReceivedMessageCountsOnTheBadgeUntilReadAndLoggedInElsewhereLeadsToSignIn() {
        Data.User u = Steps.signIn(server);
        String chatName = Data.chatName("api.server.example", u.id);
        // The SDK login is done here by hand; its callbacks are empty because the test waits on
        // later state, not on the login result.
        EMChatManager.getInstance().login(chatName, u.chatPassword, new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        // A seeded chat gives row 0 something to wait on, so the list has loaded before the badge
        // is checked.
        ChatApi.message(server.data, u.id, "3001", "您好");
        ActivityController<MainActivity> controller = openChatTab();
        MainActivity main = controller.get();
        row(main, 0);
        TextView badge = (TextView) main.findViewById(R.id.unread_msg_number);
        assertEquals(View.INVISIBLE, badge.getVisibility());

        designerSays("3001", u, "明天上午可以量房");
        // A new message makes main's unread badge visible with 1, and the row switches to the new
        // text with its own count of 1.
        Driver.until(() -> badge.getVisibility() == View.VISIBLE, 3000);
        assertEquals("1", badge.getText().toString());
        Driver.until(() -> "明天上午可以量房".equals(text(row(main, 0), R.id.tv_chat_content)), 5000);
        assertEquals("1", text(row(main, 0), R.id.tv_chat_number));

        ListView list = (ListView) main.findViewById(R.id.ListView);
        list.performItemClick(row(main, 0), list.getHeaderViewsCount(), 0);
        ChatActivity chat = (ChatActivity) driver.openNext(1000);
        ListView messages = (ListView) chat.findViewById(R.id.chat_listview);
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("明天上午可以量房", text(messages.getAdapter().getView(0, null, messages), R.id.text_talk_customer));
        // Pausing and resuming main makes it show the counts again; opening the chat read the
        // message, so the badge hides and the row's count is gone.
        controller.pause().resume();
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertEquals(View.GONE, row(main, 0).findViewById(R.id.tv_chat_number).getVisibility());

        // The SDK's loggedInElsewhere makes main show the conflict dialog; confirming it finishes
        // main and starts SignActivity.
        EMChatManager.getInstance().loggedInElsewhere();
        Driver.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.chat_conflict), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Driver.until(main::isFinishing, 1000);
        assertEquals(SignActivity.class.getName(), Driver.nextStarted().getComponent().getClassName());
        // Takes main through to destroy so the screen is torn down before the next test.
        controller.pause().stop().destroy();
    }

    /** A chat's row bound again to the service chat, whose contact has no photo nor name, shows the service's own. */
    @Test
    public void aRecycledRowShowsTheServiceChatsOwnLabelNameAndHead() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ChatListInfo[] chats = new ChatListInfo[2];
        // Both chats come from 3001 and differ only in service, 0 then 1.
        for (int i = 0; i < 2; i++) {
            chats[i] = new ChatListInfo();
            chats[i].from_user = "3001";
            chats[i].to_user = "0";
            chats[i].service = String.valueOf(i);
            chats[i].user_info = new UserInfo();
            chats[i].chat_info = new ChatLInfo();
            chats[i].chat_info.content = "您好";
        }
        // Only the first chat has a photo and a name; the service chat has neither.
        chats[0].user_info.photo = Data.image("designer3001", 200, 200);
        chats[0].user_info.realname = "林设计";
        ChatListAdapter adapter = new ChatListAdapter(activity, "0");
        adapter.setData(Arrays.asList(chats));
        View row = adapter.getView(0, null, null);
        ImageView head = (ImageView) row.findViewById(R.id.img_head);
        // Waits until the photo replaces the default head, so the row that gets rebound starts out
        // showing the first chat's image.
        Driver.until(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.head_default, 5000);
        // Rebinding the same row to the service chat must show the service label, clear the name
        // and put head_default back instead of keeping the first chat's photo.
        adapter.getView(1, row, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_chat_service).getVisibility());
        assertEquals("", text(row, R.id.tv_designer_name));
        assertEquals(R.drawable.head_default, shadowOf(head.getDrawable()).getCreatedFromResId());
    }
}
