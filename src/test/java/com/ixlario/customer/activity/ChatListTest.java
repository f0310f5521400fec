package com.ixlario.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.Steps.text;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.chat.ChatActivity;
import com.ixlario.customer.db.model.ChatListDao;
import com.ixlario.customer.db.model.ChatListInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import standin.ChatApi;
import standin.Data;
import standin.Driver;
import standin.Steps;
import standin.StandInServer;

/** J6 the chat list (tab 2), with the main screen's unread badge and "logged in elsewhere" dialog. */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest {

    private StandInServer server;
    private final Driver driver = new Driver();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
    }

    private static ActivityController<MainActivity> openChatTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", 2);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The chat list's row of position, as the list shows it (after its pull header). */
    private static View row(MainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.ListView);
        int index = position + list.getHeaderViewsCount();
        Driver.until(() -> list.getAdapter().getCount() > index + list.getFooterViewsCount(), 5000);
        return list.getAdapter().getView(index, null, list);
    }

    @Test
    public void signedOutOpensSignInSignedInSeesTheChatsFromTheServerAndOpensOne() {
        ActivityController<MainActivity> controller = openChatTab();
        assertEquals(SignActivity.class.getName(), Driver.nextStarted().getComponent().getClassName());

        Data.User u = Steps.signIn(server);
        ChatApi.message(server.data, "3002", u.id, "方案已经发给您了");
        ChatApi.message(server.data, u.id, "3001", "请问什么时候量房？");
        controller.pause().resume();
        MainActivity main = controller.get();
        View first = row(main, 0);
        assertEquals("林设计", text(first, R.id.tv_designer_name));
        assertEquals("请问什么时候量房？", text(first, R.id.tv_chat_content));
        ChatListDao dao = new ChatListDao(main);
        dao.startReadableDatabase(false);
        List<ChatListInfo> kept = dao.queryList();
        dao.closeDatabase(false);
        assertEquals(2, kept.size());
        assertEquals("方案已经发给您了", kept.get(1).content);

        ListView list = (ListView) main.findViewById(R.id.ListView);
        list.performItemClick(first, list.getHeaderViewsCount(), 0);
        ChatActivity chat = (ChatActivity) driver.openNext(1000);
        assertEquals("林设计", ((TextView) chat.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void aReceivedMessageCountsOnTheBadgeUntilReadAndLoggedInElsewhereLeadsToSignIn() {
        Data.User u = Steps.signIn(server);
        String chatName = Data.chatName("api.server.example", u.id);
        EMChatManager.getInstance().login(chatName, u.chatPassword, new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        ChatApi.message(server.data, u.id, "3001", "您好");
        ActivityController<MainActivity> controller = openChatTab();
        MainActivity main = controller.get();
        row(main, 0);
        TextView badge = (TextView) main.findViewById(R.id.unread_msg_number);
        assertEquals(View.INVISIBLE, badge.getVisibility());

        ChatApi.message(server.data, "3001", u.id, "明天上午可以量房");
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(Data.chatName("api.server.example", "3001"));
        message.setReceipt(chatName);
        message.addBody(new TextMessageBody("明天上午可以量房"));
        EMChatManager.getInstance().receiveMessage(message);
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
        controller.pause().resume();
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertEquals(View.GONE, row(main, 0).findViewById(R.id.tv_chat_number).getVisibility());

        EMChatManager.getInstance().loggedInElsewhere();
        Driver.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.chat_conflict), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Driver.until(main::isFinishing, 1000);
        assertEquals(SignActivity.class.getName(), Driver.nextStarted().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
