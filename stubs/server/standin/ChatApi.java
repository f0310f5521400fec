// Stand-in server: the chat list of each user. The chat service itself is outside this server, so
// what its users say to each other reaches it through message(), a test's own call; each pair of
// users has one chat row, holding its last message.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ChatApi {

    /** The chat of two users: its last message and how many the receiver has had in a row. */
    public static class Chat {
        String id;
        String from;
        String to;
        String content;
        int count;
        int unread;
        long time;
    }

    static void register(StandInServer s) {
        final Data d = s.data;
        s.api("/udc2/chat/getChat", c -> {
            JSONObject p = c.param();
            Data.User u = d.session(p);
            int size = Integer.parseInt(p.getString("pageSize"));
            int skip = Integer.parseInt(p.getString("pageNo")) * size;
            JSONArray list = new JSONArray();
            for (int i = d.chats.size() - 1; i >= 0 && list.size() < size; i--) {
                Chat chat = d.chats.get(i);
                if ((u.id.equals(chat.from) || u.id.equals(chat.to)) && skip-- <= 0) {
                    list.add(row(d, chat, u.id.equals(chat.from) ? chat.to : chat.from));
                }
            }
            return StandInServer.object("list", list);
        });
    }

    /** A message from one user to another (designers and customer service "1" included). */
    public static void message(Data d, String from, String to, String content) {
        synchronized (d) {
            Chat chat = null;
            for (Chat c : d.chats) {
                if (from.equals(c.from) && to.equals(c.to) || from.equals(c.to) && to.equals(c.from)) {
                    chat = c;
                }
            }
            if (chat == null) {
                chat = new Chat();
                chat.id = String.valueOf(d.chats.size() + 1);
            }
            d.chats.remove(chat);
            d.chats.add(chat);
            chat.unread = from.equals(chat.from) ? chat.unread + 1 : 1;
            chat.from = from;
            chat.to = to;
            chat.content = content;
            chat.count++;
            chat.time = System.currentTimeMillis() / 1000;
        }
    }

    private static JSONObject row(Data d, Chat chat, String peer) {
        JSONObject row = new JSONObject(true);
        row.put("chat_id", chat.id);
        row.put("from_user", chat.from);
        row.put("to_user", chat.to);
        row.put("content_id", String.valueOf(chat.count));
        row.put("add_time", String.valueOf(chat.time));
        row.put("service", "1".equals(peer) ? "1" : "0");
        row.put("unread", String.valueOf(chat.unread));
        JSONObject user = new JSONObject(true);
        user.put("photo", "");
        user.put("realname", "1".equals(peer) ? "客服" : "");
        JSONObject designer = DesignerApi.designer(d, peer);
        if (designer != null) {
            user.put("photo", Data.image(designer.getString("headimg"), 200, 200));
            user.put("realname", designer.getString("nickname"));
        }
        Data.User other = d.users.get(peer);
        if (other != null) {
            user.put("photo", other.headimg);
            user.put("realname", other.nickname);
        }
        row.put("user_info", user);
        JSONObject info = new JSONObject(true);
        info.put("content", chat.content);
        row.put("chat_info", info);
        return row;
    }
}
