// Stand-in server: the designers' public pages (getPubInfo), as the booking screens read them:
// the seed's designer with its services and home types, and its head image as an image URL.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

class DesignerApi {

    static void register(StandInServer s) {
        final Data d = s.data;
        s.api("/udc2/designer/getPubInfo", c -> {
            JSONObject info = JSON.parseObject(OrderApi.designer(d, c.param().getString("user_id")).toJSONString());
            info.put("headimg", Data.image(info.getString("headimg"), 200, 200));
            JSONObject r = new JSONObject(true);
            r.put("info", info);
            return r;
        });
    }
}
