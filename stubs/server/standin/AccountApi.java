// Stand-in server: accounts and the chat account of each user.
package standin;

import com.alibaba.fastjson.JSONObject;

class AccountApi {

    static void register(StandInServer s) {
        final Data d = s.data;
        s.api("/udc2/easemob/getEaseName", c -> {
            Data.User u = d.session(c.param());
            JSONObject r = new JSONObject(true);
            r.put("username", Data.chatName(c.host, u.id));
            r.put("password", u.chatPassword);
            return r;
        });
    }
}
