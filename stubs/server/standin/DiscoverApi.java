// Stand-in server: discover sessions ("1/9"). Each session (opNo) deals a user SESSION_IMAGES
// images of the seed's works (find_images) to rate; the designers of the works the user liked
// are the result.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class DiscoverApi {

    /** Images a session has the user rate. */
    static final int SESSION_IMAGES = 9;

    /** One discover session of a user. */
    static class Op {
        final String opNo;
        /** [image id, work id], in the order they are dealt. */
        final List<JSONArray> images;
        int dealt;
        /** image id -> liked, in the order rated. */
        final Map<Integer, Boolean> ratings = new LinkedHashMap<Integer, Boolean>();
        boolean finished;

        Op(String opNo, List<JSONArray> images) {
            this.opNo = opNo;
            this.images = images;
        }

        int left() {
            return images.size() - ratings.size();
        }
    }

    private final Data data;
    private final Random random = new Random();
    private int nextOpNo = 7001;

    private DiscoverApi(Data data) {
        this.data = data;
    }

    static void register(StandInServer s) {
        final DiscoverApi d = new DiscoverApi(s.data);
        s.api("/udc2/find/getImages", c -> d.getImages(c.param()));
        s.api("/udc2/find/favorite", c -> d.favorite(c.param()));
        s.api("/udc2/find/createResult", c -> d.createResult(c.param()));
        s.api("/udc2/find/result", c -> d.result(c.param()));
    }

    /** Starts a new session and deals its first pageSize images. */
    private Object getImages(JSONObject p) throws StandInServer.ApiError {
        Data.User u = data.session(p);
        List<JSONArray> all = new ArrayList<JSONArray>();
        for (Object row : data.array("find_images")) {
            all.add((JSONArray) row);
        }
        Collections.shuffle(all, random);
        Op op = new Op(String.valueOf(nextOpNo++), new ArrayList<JSONArray>(all.subList(0, SESSION_IMAGES)));
        u.discoverOps.add(op);
        return StandInServer.object("left", op.left(), "opNo", op.opNo,
                "images", deal(op, p.getIntValue("pageSize")));
    }

    /** Records a like ("love":"1") or an unlike of a dealt image and deals up to pageSize more. */
    private Object favorite(JSONObject p) throws StandInServer.ApiError {
        Op op = op(data.session(p), p.getString("opNo"));
        int imageId = p.getIntValue("image_id");
        boolean dealt = false;
        for (int i = 0; i < op.dealt; i++) {
            dealt |= op.images.get(i).getIntValue(0) == imageId;
        }
        if (!dealt) {
            throw new StandInServer.ApiError(40021, "图片不存在");
        }
        op.ratings.put(imageId, "1".equals(p.getString("love")));
        JSONArray images = deal(op, p.getIntValue("pageSize"));
        // once every image is dealt the reply has no images
        return StandInServer.object("left", op.left(), "images", images.isEmpty() ? null : images);
    }

    /** Finishes the session and returns its designers. */
    private Object createResult(JSONObject p) throws StandInServer.ApiError {
        Op op = op(data.session(p), p.getString("opNo"));
        op.finished = true;
        return designers(op);
    }

    /** The designers of the given session, or of the latest one; {} while it is unfinished. */
    private Object result(JSONObject p) throws StandInServer.ApiError {
        Data.User u = data.session(p);
        String opNo = p.getString("opNo");
        Op op = opNo != null ? op(u, opNo) : u.discoverOps.isEmpty() ? null : u.discoverOps.get(u.discoverOps.size() - 1);
        if (op == null || !op.finished) {
            return null;
        }
        return StandInServer.object("designer", designers(op));
    }

    private static Op op(Data.User u, String opNo) throws StandInServer.ApiError {
        for (Op op : u.discoverOps) {
            if (op.opNo.equals(opNo)) {
                return op;
            }
        }
        throw new StandInServer.ApiError(40020, "没有这次发现");
    }

    private static JSONArray deal(Op op, int count) {
        JSONArray images = new JSONArray();
        for (; count > 0 && op.dealt < op.images.size(); count--, op.dealt++) {
            JSONArray row = op.images.get(op.dealt);
            JSONObject image = new JSONObject(true);
            image.put("id", row.getIntValue(0));
            image.put("url", Data.image("work" + row.getString(1) + "_" + row.getIntValue(0), 640, 480));
            images.add(image);
        }
        return images;
    }

    /** The designers of the liked images' works, the most liked first. */
    private JSONArray designers(Op op) throws StandInServer.ApiError {
        final Map<String, Integer> likes = new LinkedHashMap<String, Integer>();
        for (Map.Entry<Integer, Boolean> rating : op.ratings.entrySet()) {
            if (!rating.getValue()) {
                continue;
            }
            for (JSONArray row : op.images) {
                if (row.getIntValue(0) == rating.getKey()) {
                    String designerId = WorksApi.work(data, row.getString(1)).getString("user_id");
                    likes.put(designerId, likes.containsKey(designerId) ? likes.get(designerId) + 1 : 1);
                }
            }
        }
        List<String> ids = new ArrayList<String>(likes.keySet());
        Collections.sort(ids, (a, b) -> likes.get(b) - likes.get(a));
        JSONArray result = new JSONArray();
        for (String id : ids) {
            JSONObject info = DesignerApi.designer(data, id);
            JSONObject designer = new JSONObject(true);
            designer.put("user_id", Integer.parseInt(id));
            designer.put("photo", Data.image(info.getString("headimg"), 200, 200));
            designer.put("headimg", designer.get("photo"));
            designer.put("realname", info.getString("nickname"));
            designer.put("nickname", info.getString("nickname"));
            designer.put("expert", info.getString("professional"));
            result.add(designer);
        }
        return result;
    }
}
