// Stand-in server: the "me" screens: the A-Z city list, each user's collected works (as
// WorksApi keeps them), feedback (kept in Data.feedback), the app version it serves (seed
// "version", which a test may change) and the APK file of that version (stubs/server/<apk>, an
// unsigned package built by aapt).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;

class MeApi {

    static void register(StandInServer s) {
        final Data d = s.data;

        s.api("/udc2/service/getArea", c -> {
            JSONArray area = new JSONArray();
            for (Object o : d.array("cities")) {
                JSONObject city = (JSONObject) o;
                JSONObject a = new JSONObject(true);
                a.put("city", city.getString("city"));
                a.put("first_letter", city.getString("first_letter"));
                area.add(a);
            }
            return StandInServer.object("area", area);
        });
        s.api("/udc2/works/getCollectList", c -> {
            String userId = c.param().getString("user_id");
            if (!d.users.containsKey(userId)) {
                throw new StandInServer.ApiError(40001, "登录已失效，请重新登录");
            }
            JSONArray list = new JSONArray();
            Set<String> mine = d.collects.get(userId);
            if (mine != null) {
                for (String workId : mine) {
                    list.add(WorksApi.workInfo(d, WorksApi.work(d, workId)));
                }
            }
            return StandInServer.object("list", list);
        });
        s.api("/udc2/feedback/add", c -> {
            JSONObject p = c.param();
            Data.User u = d.session(p);
            String content = p.getString("content");
            if (content == null || content.trim().isEmpty()) {
                throw new StandInServer.ApiError(40008, "反馈内容不能为空");
            }
            JSONObject f = new JSONObject(true);
            f.put("user_id", u.id);
            f.put("title", p.getString("title"));
            f.put("content", content);
            f.put("status", p.getString("status"));
            d.feedback.add(f);
            return null;
        });
        s.api("/udc2/appversion/checkVersion", c -> {
            JSONObject v = d.seed.getJSONObject("version");
            if (!v.getString("apkname").equals(c.param().getString("apkname"))) {
                throw new StandInServer.ApiError(40010, "没有该应用");
            }
            return StandInServer.object("version_num", v.getString("version_num"),
                    "upgrade_content", v.getString("upgrade_content"),
                    "android_url", Data.IMAGE_HOST + "/apk/" + v.getString("apk"),
                    "coerce_upgrade", v.getString("coerce_upgrade"));
        });
        s.raw("/apk/", (ex, c) -> {
            String name = c.path.substring("/apk/".length());
            if (!name.matches("[\\w.-]+\\.apk") || !Files.exists(Paths.get("stubs/server", name))) {
                StandInServer.send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            StandInServer.send(ex, 200, "application/vnd.android.package-archive",
                    Files.readAllBytes(Paths.get("stubs/server", name)));
        });
    }
}
