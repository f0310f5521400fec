// Stand-in server: the designers' public pages (info, services, honors, team, video), the visit
// log of their pages, and their names and photos in batch.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class DesignerApi {

    static void register(StandInServer s) {
        final Data d = s.data;
        s.api("/udc2/designer/getPubInfo", c -> {
            JSONObject seed = known(d, c.param().getString("user_id"));
            JSONObject info = JSON.parseObject(seed.toJSONString());
            info.put("headimg", Data.image(seed.getString("headimg"), 200, 200));
            if (!seed.getString("video").isEmpty()) {
                info.put("video", Data.media(seed.getString("video")));
            }
            for (Object o : info.getJSONArray("chiefman")) {
                JSONObject man = (JSONObject) o;
                man.put("headimg", Data.image(man.getString("headimg"), 200, 200));
            }
            return StandInServer.object("info", info);
        });
        s.api("/udc2/designer/access", c -> {
            JSONObject p = c.param();
            known(d, p.getString("designer_id"));
            JSONObject visit = new JSONObject(true);
            visit.put("user_id", p.getString("user_id"));
            visit.put("designer_id", p.getString("designer_id"));
            visit.put("work_id", p.getString("work_id"));
            visit.put("time", System.currentTimeMillis());
            d.visits.add(visit);
            int count = 0;
            for (JSONObject v : d.visits) {
                count += v.getString("designer_id").equals(p.getString("designer_id")) ? 1 : 0;
            }
            return StandInServer.object("visits", count);
        });
        s.api("/udc2/designer/batchInfo", c -> {
            JSONObject list = new JSONObject(true);
            for (String id : String.valueOf(c.param().getString("uids")).split(",")) {
                JSONObject seed = designer(d, id.trim());
                if (seed != null) {
                    JSONObject one = new JSONObject(true);
                    one.put("headimg", Data.image(seed.getString("headimg"), 200, 200));
                    one.put("nickname", seed.getString("nickname"));
                    one.put("user_id", seed.getString("user_id"));
                    list.put(seed.getString("user_id"), one);
                }
            }
            JSONObject r = new JSONObject(true);
            r.put("list", list);
            return r;
        });
    }

    /** The seed's designer with this id, or null. */
    static JSONObject designer(Data d, String id) {
        for (Object o : d.array("designers")) {
            if (((JSONObject) o).getString("user_id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The seed's designer with this id, or the error the app shows. */
    static JSONObject known(Data d, String id) throws StandInServer.ApiError {
        JSONObject designer = designer(d, id);
        if (designer == null) {
            throw new StandInServer.ApiError(40011, "设计师不存在");
        }
        return designer;
    }
}
