/*
 * Drives the chat screen against the shared StandInServer. openChat builds the chat with designer
 * 3001 from the same extras the designer page sends, and records its controller so tearDown can
 * close it. The single test sends an empty text and then a padded one. It then checks the screen,
 * the local chat table and the chat SDK conversation, and finally feeds in a received reply.
 */
package com.ixlario.customer.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.MainActivity;
import com.ixlario.customer.db.model.ChatDao;
import com.ixlario.customer.db.model.ChatInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.ChatApi;
import standin.Data;
import standin.Driver;
import standin.Steps;
import standin.StandInServer;

/** Chat with a designer. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private StandInServer server;
    /**
     * Every chat controller openChat builds goes here, the test's second chat included, so that
     * tearDown can close each one.
     */
    private final List<ActivityController<ChatActivity>> opened = new ArrayList<ActivityController<ChatActivity>>();

    @Before
    public void setUp() throws Exception {
        // shared() hands back one server for the whole run, so its data can carry over from
        // earlier tests.
        server = StandInServer.shared();
    }

    /** The chat with designer 3001, opened as the designer page opens it; closed after the test. */
    private ChatActivity openChat() {
        // user_chat_id is built by the same Data.chatName call that the test uses later to find
        // the SDK conversation, so both sides name the same chat.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("designerID", "3001").putExtra("head_img", Data.image("designer3001", 130, 130))
                .putExtra("NAME", "林设计").putExtra("user_chat_id", Data.chatName("api.server.example", "3001"));
        // setup() takes the activity through create, start and resume, so its views and adapter
        // exist when the activity is returned.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() {
        for (ActivityController<ChatActivity> controller : opened) {
            // Taking each chat down to destroy keeps activities from one test out of the next.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aTextIsSentStoredAndShownAnEmptyOneIsNotAndTheDesignersAnswerShowsAtOnce() {
        // The returned user's id is what the stored row must carry as from_user.
        Data.User u = Steps.signIn(server);
        // The main screen is built before the chat and closed by hand on the last line, because
        // tearDown closes only chats.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ChatActivity chat = openChat();
        assertEquals("林设计", ((TextView) chat.findViewById(R.id.title_text)).getText().toString());
        // With the edit box still empty, the send click must add nothing, so the adapter count
        // stays 0.
        chat.findViewById(R.id.chat_send).performClick();
        assertEquals(0, chat.chatAdapter.getCount());

        ((EditText) chat.findViewById(R.id.chat_edit)).setText("  你好，想装修两居室 ");
        // The typed text has spaces at both ends, and every check below expects the trimmed text.
        chat.findViewById(R.id.chat_send).performClick();
        // Sending finishes later, so the test polls up to 3000 ms until the first row's send_state
        // reads "1".
        Driver.until(() -> "1".equals(chat.chats.get(0).send_state), 3000);
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_edit)).getText().toString());
        ListView list = (ListView) chat.findViewById(R.id.chat_listview);
        // populateItems makes the ListView create its child rows, so getChildAt(0) returns a real
        // row.
        shadowOf(list).populateItems();
        assertEquals("你好，想装修两居室", ((TextView) list.getChildAt(0).findViewById(R.id.text_talk_me)).getText().toString());

        // Reading the table directly shows that exactly one row was stored, keyed by designer id
        // 3001, from the signed-in user and marked as sent.
        ChatDao dao = new ChatDao(chat);
        dao.startReadableDatabase(false);
        List<ChatInfo> rows = dao.queryList();
        dao.closeDatabase(false);
        assertEquals(1, rows.size());
        assertEquals("3001", rows.get(0).user_id);
        assertEquals(u.id, rows.get(0).from_user);
        assertEquals("1", rows.get(0).send_state);
        // The newest message in the SDK conversation must hold the trimmed text, which shows the
        // text went out through the chat SDK as well as into storage.
        List<EMMessage> sent = EMChatManager.getInstance().getConversationByType(
                Data.chatName("api.server.example", "3001"), EMConversation.EMConversationType.Chat).getAllMessages();
        assertEquals("你好，想装修两居室", ((TextMessageBody) sent.get(sent.size() - 1).getBody()).getMessage());

        // the designer, not yet in the chat list, answers: the open chat shows it at once, as read
        ChatApi.message(server.data, "3001", u.id, "好的，明天联系您");
        // ChatApi.message records the reply on the server, and the same text is built here as a
        // received SDK message from the designer's chat name.
        EMMessage reply = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        reply.setFrom(Data.chatName("api.server.example", "3001"));
        reply.addBody(new TextMessageBody("好的，明天联系您"));
        // receiveMessage hands the message to the chat manager as if it had just arrived, and the
        // open chat's adapter should grow to 2.
        EMChatManager.getInstance().receiveMessage(reply);
        Driver.until(() -> chat.chatAdapter.getCount() == 2, 3000);
        // A freshly built chat must also list both messages, and the reply at index 1 must carry
        // read_state "1".
        ChatActivity again = openChat();
        assertEquals(2, again.chatAdapter.getCount());
        assertEquals("1", again.chats.get(1).read_state);
        // The main screen is closed here because it is not in the opened list.
        main.pause().stop().destroy();
    }
}
