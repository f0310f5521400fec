// Stand-in server: the works search by keyword, the service areas (the seed's served cities), and
// the map geocoder's reply for a position (the seed's city nearest to it, named with its "市"; no
// city for a position far from them all, as at sea).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

class SearchApi {

    static void register(StandInServer s) {
        final Data d = s.data;
        s.api("/udc2/works/search", c -> {
            JSONObject p = c.param();
            String keyword = p.getString("keyword") == null ? "" : p.getString("keyword").trim();
            if (keyword.isEmpty()) {
                throw new StandInServer.ApiError(40030, "请输入关键字");
            }
            // an area that names no city of ours (the app sends "全国") searches the whole country
            String area = city(d, p.getString("area")) == null ? null : p.getString("area");
            int pageSize = p.getIntValue("pageSize") > 0 ? p.getIntValue("pageSize") : 10;
            int skip = (Math.max(1, p.getIntValue("pageNo")) - 1) * pageSize;
            JSONArray list = new JSONArray();
            for (int i = 0; i < d.array("works").size() && list.size() < pageSize; i++) {
                JSONObject w = WorksApi.workInfo(d, WorksApi.row(d, i));
                String text = w.getString("work_name") + " " + w.getString("community") + " " + w.getString("style")
                        + " " + w.getString("bedroom_name");
                if (text.contains(keyword) && (area == null || area.equals(w.getString("area"))) && skip-- <= 0) {
                    list.add(w);
                }
            }
            return StandInServer.object("list", list);
        });
        s.api("/udc2/service/getServiceArea", c -> {
            JSONArray served = new JSONArray();
            for (Object o : d.array("cities")) {
                if (((JSONObject) o).getIntValue("served") == 1) {
                    served.add(((JSONObject) o).getString("city"));
                }
            }
            return served;
        });
        s.raw("/geocoder", (ex, c) -> {
            String[] latlng = String.valueOf(c.fields.get("location")).split(",");
            double lat = Double.parseDouble(latlng[0]);
            double lng = Double.parseDouble(latlng[1]);
            JSONObject nearest = null;
            double best = Double.MAX_VALUE;
            for (Object o : d.array("cities")) {
                JSONObject city = (JSONObject) o;
                double dy = city.getDoubleValue("lat") - lat;
                double dx = (city.getDoubleValue("lng") - lng) * Math.cos(Math.toRadians(lat));
                if (dx * dx + dy * dy < best) {
                    best = dx * dx + dy * dy;
                    nearest = city;
                }
            }
            JSONObject component = new JSONObject(true);
            component.put("city", best > 25 ? "" : nearest.getString("city") + "市");
            JSONObject result = new JSONObject(true);
            result.put("location", JSONObject.parseObject("{\"lat\":" + lat + ",\"lng\":" + lng + "}"));
            result.put("addressComponent", component);
            JSONObject reply = new JSONObject(true);
            reply.put("status", "OK");
            reply.put("result", result);
            StandInServer.send(ex, 200, "application/json; charset=UTF-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The seed's city of that name, or null. */
    private static JSONObject city(Data d, String name) {
        for (Object o : d.array("cities")) {
            if (((JSONObject) o).getString("city").equals(name)) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
