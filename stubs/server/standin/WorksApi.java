// Stand-in server: the design works (list with its filters, detail with layouts, photos, materials
// and voice notes), each user's collected works, and the media files (voice notes, videos).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

class WorksApi {

    static void register(StandInServer s) {
        final Data d = s.data;
        s.api("/udc2/works/getList", c -> {
            JSONObject p = c.param();
            int pageNo = Math.max(1, p.getIntValue("pageNo"));
            int pageSize = p.getIntValue("pageSize") > 0 ? p.getIntValue("pageSize") : 10;
            JSONArray list = new JSONArray();
            int skip = (pageNo - 1) * pageSize;
            for (int i = 0; i < d.array("works").size() && list.size() < pageSize; i++) {
                JSONObject row = row(d, i);
                if (matches(row, p, "bedroom", "bedroom") && matches(row, p, "style_id", "style_id")
                        && matches(row, p, "area", "area") && matches(row, p, "designer_id", "user_id") && skip-- <= 0) {
                    list.add(workInfo(d, row));
                }
            }
            return StandInServer.object("list", list);
        });
        s.api("/udc2/works/showDetail", c -> {
            JSONObject p = c.param();
            JSONObject row = work(d, p.getString("work_id"));
            JSONObject r = workInfo(d, row);
            Set<String> mine = d.collects.get(p.getString("user_id"));
            r.put("collected", mine != null && mine.contains(row.getString("work_id")) ? "1" : "0");
            r.put("audio", d.array("voiced_works").contains(row.getString("work_id"))
                    ? Data.media("voice" + row.getString("work_id") + ".wav") : "");
            r.put("price", "3".equals(row.getString("type")) ? wholePackagePrice(d, row.getString("user_id")) : "");
            JSONArray layouts = new JSONArray();
            for (Object o : d.array("work_layouts")) {
                JSONObject pattern = (JSONObject) o;
                JSONObject layout = new JSONObject(true);
                layout.put("layout_id", pattern.getString("layout_id"));
                layout.put("layout_name", pattern.getString("layout_name"));
                layout.put("profile", pattern.getString("profile"));
                JSONArray items = new JSONArray();
                for (int i = 1; i <= pattern.getIntValue("images"); i++) {
                    JSONObject item = new JSONObject();
                    item.put("img_url", Data.image("work" + row.getString("work_id") + "_" + pattern.getString("layout_id")
                            + "_" + i, pattern.getIntValue("w"), pattern.getIntValue("h")));
                    items.add(item);
                }
                layout.put("items", items);
                layout.put("material", pattern.getJSONArray("material"));
                layouts.add(layout);
            }
            r.put("layout", layouts);
            return r;
        });
        s.api("/udc2/works/collect", c -> {
            JSONObject p = c.param();
            Data.User u = d.session(p);
            String workId = work(d, p.getString("work_id")).getString("work_id");
            Set<String> mine = d.collects.get(u.id);
            if (mine == null) {
                d.collects.put(u.id, mine = new LinkedHashSet<String>());
            }
            mine.add(workId);
            return null;
        });
        s.api("/udc2/works/cancelCollect", c -> {
            JSONObject p = c.param();
            Data.User u = d.session(p);
            Set<String> mine = d.collects.get(u.id);
            if (mine != null) {
                mine.remove(p.getString("work_id"));
            }
            return null;
        });
        s.raw("/media/", (ex, c) -> StandInServer.send(ex, 200, "audio/wav", tone()));
    }

    /** Row i of the seed's works, keyed by work_fields. */
    static JSONObject row(Data d, int i) {
        JSONArray fields = d.array("work_fields");
        JSONArray values = d.array("works").getJSONArray(i);
        JSONObject row = new JSONObject(true);
        for (int f = 0; f < fields.size(); f++) {
            row.put(fields.getString(f), values.getString(f));
        }
        return row;
    }

    /** The seed row of a work, or the error the app shows. */
    static JSONObject work(Data d, String workId) throws StandInServer.ApiError {
        for (int i = 0; i < d.array("works").size(); i++) {
            if (d.array("works").getJSONArray(i).getString(0).equals(workId)) {
                return row(d, i);
            }
        }
        throw new StandInServer.ApiError(40010, "作品不存在");
    }

    /** A work as the lists show it (db.model.WorkInfo). */
    static JSONObject workInfo(Data d, JSONObject row) {
        JSONObject w = new JSONObject(true);
        w.putAll(row);
        w.put("style", d.array("styles").getString(row.getIntValue("style_id")));
        w.put("cover_img", Data.image("work" + row.getString("work_id"), 640, 427));
        w.put("designer_photo", Data.image(DesignerApi.designer(d, row.getString("user_id")).getString("headimg"), 200, 200));
        return w;
    }

    private static boolean matches(JSONObject row, JSONObject param, String key, String field) {
        String want = param.getString(key);
        return want == null || want.isEmpty() || want.equals(row.getString(field));
    }

    /** A whole-package work costs what its designer asks for whole-package service (id 3). */
    private static String wholePackagePrice(Data d, String designerId) {
        for (Object o : DesignerApi.designer(d, designerId).getJSONArray("service")) {
            JSONObject service = (JSONObject) o;
            if (service.getIntValue("id") == 3 && !service.getJSONArray("price_range").isEmpty()) {
                return service.getJSONArray("price_range").getString(0);
            }
        }
        return "";
    }

    /** A one-second 440 Hz tone as 8 kHz 8-bit mono WAV: the placeholder for every media file. */
    private static byte[] tone() {
        int n = 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes());
        le(out, 36 + n, 4);
        out.writeBytes("WAVEfmt ".getBytes());
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, 8000, 4);
        le(out, 8000, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.writeBytes("data".getBytes());
        le(out, n, 4);
        for (int i = 0; i < n; i++) {
            out.write(128 + (int) (60 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(v >> (8 * i));
        }
    }
}
