// Stand-in server: the designers of the order list in one call (designer/batchInfo): each known id
// of "uids" with its head image, nickname and id, keyed by id; unknown ids are left out.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class OrderDesignerApi {

    static void register(StandInServer s) {
        final Data d = s.data;
        s.api("/udc2/designer/batchInfo", c -> {
            JSONObject list = new JSONObject(true);
            for (String id : String.valueOf(c.param().getString("uids")).split(",")) {
                for (Object x : d.array("designers")) {
                    JSONObject designer = (JSONObject) x;
                    if (designer.getString("user_id").equals(id)) {
                        JSONObject row = new JSONObject(true);
                        row.put("headimg", Data.image(designer.getString("headimg"), 200, 200));
                        row.put("nickname", designer.getString("nickname"));
                        row.put("user_id", id);
                        list.put(id, row);
                    }
                }
            }
            JSONObject r = new JSONObject(true);
            // an empty map goes out as an empty list, as for every other empty list
            r.put("list", list.isEmpty() ? new JSONArray() : list);
            return r;
        });
    }
}
