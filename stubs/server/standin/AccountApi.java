// Stand-in server: accounts (register with an SMS code, sign in, reset the password), the
// profile and avatar of each user, and the chat account of each user.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class AccountApi {

    static void register(StandInServer s) {
        final Data d = s.data;
        // uploaded avatars by name, served back under /avatar/<name>/w/150/h/150/q/85
        final Map<String, byte[]> avatars = new HashMap<String, byte[]>();

        s.api("/udc2/easemob/getEaseName", c -> {
            Data.User u = d.session(c.param());
            return StandInServer.object("username", Data.chatName(c.host, u.id), "password", u.chatPassword);
        });
        s.api("/udc2/sms/getcode", c -> {
            String phone = phone(c.param());
            if (d.byPhone(phone) != null) {
                throw new StandInServer.ApiError(40005, "该手机号已注册");
            }
            d.sendSmsCode(phone);
            return null;
        });
        s.api("/udc2/service/reg", c -> {
            JSONObject p = c.param();
            String phone = phone(p);
            if (d.byPhone(phone) != null) {
                throw new StandInServer.ApiError(40005, "该手机号已注册");
            }
            if (!d.takeSmsCode(phone, p.getString("code"))) {
                throw new StandInServer.ApiError(20028, "短信验证码错误");
            }
            return session(d, d.newUser(phone, p.getString("password")));
        });
        s.api("/udc2/service/login", c -> {
            JSONObject p = c.param();
            Data.User u = registered(d, phone(p));
            if (!d.passwordMatches(u, p.getString("password"))) {
                throw new StandInServer.ApiError(40003, "密码错误");
            }
            return session(d, u);
        });
        s.api("/udc2/sms/findPwdCode", c -> {
            d.sendSmsCode(registered(d, phone(c.param())).phone);
            return null;
        });
        s.api("/udc2/service/checkCode", c -> {
            JSONObject p = c.param();
            Data.User u = registered(d, phone(p));
            if (!d.takeSmsCode(u.phone, p.getString("code"))) {
                throw new StandInServer.ApiError(20028, "短信验证码错误");
            }
            u.resetChecked = true;
            return StandInServer.object("user_id", u.id);
        });
        s.api("/udc2/service/findPwd", c -> {
            JSONObject p = c.param();
            Data.User u = registered(d, phone(p));
            if (!u.id.equals(p.getString("user_id")) || !u.resetChecked) {
                throw new StandInServer.ApiError(20029, "请先验证短信验证码");
            }
            d.setPassword(u, p.getString("new_pwd"));
            u.resetChecked = false;
            u.uss = null; // 旧的登录失效
            return null;
        });
        s.api("/udc2/user/getPubInfo", c -> {
            Data.User u = d.session(c.param());
            JSONObject info = new JSONObject(true);
            info.put("user_id", u.id);
            info.put("nickname", u.nickname);
            info.put("headimg", u.headimg);
            info.put("area", u.area);
            info.put("community", u.community);
            return StandInServer.object("info", info);
        });
        s.api("/udc2/user/finishInfo", c -> {
            JSONObject p = c.param();
            Data.User u = d.session(p);
            if (p.containsKey("nickname")) {
                u.nickname = p.getString("nickname");
            }
            if (p.containsKey("area")) {
                u.area = p.getString("area");
            }
            if (p.containsKey("community")) {
                u.community = p.getString("community");
            }
            return null;
        });
        s.api("/udc2/asyn/headinfo", c -> {
            Data.User u = d.session(c.param());
            byte[] image = c.files.get("file");
            if (image == null || image.length == 0) {
                throw new StandInServer.ApiError(40006, "请选择图片");
            }
            String name = u.id + "-" + d.token(4);
            avatars.put(name, image);
            u.headimg = Data.IMAGE_HOST + "/avatar/" + name + "/w/150/h/150/q/85";
            return StandInServer.object("url", u.headimg);
        });
        s.raw("/avatar/", (ex, c) -> {
            byte[] image;
            synchronized (d) {
                image = avatars.get(c.path.split("/")[2]);
            }
            if (image == null) {
                StandInServer.send(ex, 404, "text/plain", "no such avatar".getBytes(StandardCharsets.UTF_8));
            } else {
                StandInServer.send(ex, 200, "image/jpeg", image);
            }
        });
    }

    /** The telephone of a request; it may come as a JSON number. */
    private static String phone(JSONObject param) throws StandInServer.ApiError {
        String phone = param.getString("telephone");
        if (phone == null || !phone.matches("\\d{11}")) {
            throw new StandInServer.ApiError(40007, "手机号错误");
        }
        return phone;
    }

    private static Data.User registered(Data d, String phone) throws StandInServer.ApiError {
        Data.User u = d.byPhone(phone);
        if (u == null) {
            throw new StandInServer.ApiError(40004, "该手机号尚未注册");
        }
        return u;
    }

    /** Signs the user in: {user_id, uss}. */
    private static JSONObject session(Data d, Data.User u) {
        return StandInServer.object("user_id", u.id, "uss", d.signIn(u));
    }
}
