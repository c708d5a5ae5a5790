package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static backend.Records.store;
import static backend.Store.find;
import static backend.Store.str;

/**
 * The backend stand-in's live endpoints: the current session with the recordings, one recording,
 * and a session's chat messages (stored under the sender's name and portrait).
 */
class LiveApi {

    static void register() {
        BackendServer.route("live/detail", req -> detail());
        BackendServer.route("live/oldDetail", LiveApi::recording);
        BackendServer.route("liveMessage/add", LiveApi::addMessage);
        BackendServer.route("liveMessage/list", LiveApi::messages);
    }

    private static boolean isCurrent(JsonObject live) {
        return live.has("current") && live.get("current").getAsBoolean();
    }

    /** LiveBean: liveInfo (the current session) and liveRecordList (the recordings, latest first). */
    private static JsonObject detail() {
        JsonObject data = new JsonObject();
        JsonArray records = new JsonArray();
        for (int i = store().lives.size() - 1; i >= 0; i--) {
            JsonObject live = store().lives.get(i);
            if (isCurrent(live)) {
                data.add("liveInfo", Records.live(live));
            } else {
                records.add(Records.live(live));
            }
        }
        data.add("liveRecordList", records);
        return data;
    }

    private static JsonObject requireLive(String liveKey) throws BackendServer.ApiError {
        JsonObject live = find(store().lives, "liveKey", liveKey);
        if (live == null) {
            throw new BackendServer.ApiError(40004, "直播不存在");
        }
        return live;
    }

    /** LiveRecordBean: the recording itself. */
    private static JsonObject recording(BackendServer.Request req) throws BackendServer.ApiError {
        return Records.live(requireLive(req.str("liveKey")));
    }

    private static Object addMessage(BackendServer.Request req) throws BackendServer.ApiError {
        Store.Account acc = store().requireAccount(req.str("accKey"));
        JsonObject live = requireLive(req.str("liveKey"));
        if (req.str("comment").isEmpty()) {
            throw new BackendServer.ApiError(32003, "请输入留言内容");
        }
        Store.LiveMessage msg = new Store.LiveMessage();
        msg.accKey = acc.accKey;
        msg.name = acc.username;
        msg.img = acc.img;
        msg.liveKey = str(live, "liveKey");
        msg.comment = req.str("comment");
        msg.createtime = System.currentTimeMillis();
        store().liveMessages.add(msg);
        return new BackendServer.Reply("留言成功", null);
    }

    /** LiveMessageBean: the session's messages in the order sent, with the sender's name and portrait. */
    private static JsonArray messages(BackendServer.Request req) throws BackendServer.ApiError {
        String liveKey = str(requireLive(req.str("liveKey")), "liveKey");
        JsonArray out = new JsonArray();
        for (Store.LiveMessage m : store().liveMessages) {
            if (!m.liveKey.equals(liveKey)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("name", m.name);
            o.addProperty("img", m.img);
            o.addProperty("comment", m.comment);
            o.addProperty("createtime", m.createtime);
            out.add(o);
        }
        return out;
    }
}
