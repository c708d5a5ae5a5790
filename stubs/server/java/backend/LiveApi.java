/*
 * Answers the live routes from Store.lives and Store.liveMessages. detail walks the sessions from
 * last to first, so the recordings come out newest first. The session marked current, which
 * Store.get re-times at load, becomes liveInfo.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static backend.Records.store;
import static backend.Store.str;

/**
 * The backend stand-in's live endpoints: the current session with the recordings, one recording,
 * and a session's chat messages (listed under the sender's name and portrait).
 */
class LiveApi {

    static void register() {
        BackendServer.route("live/detail", req -> detail());
        BackendServer.route("live/oldDetail", req -> Records.live(requireLive(req.str("liveKey"))));
        BackendServer.route("liveMessage/add", LiveApi::addMessage);
        BackendServer.route("liveMessage/list", LiveApi::messages);
    }

    /** LiveBean: liveInfo (the current session) and liveRecordList (the recordings, latest first). */
    private static JsonObject detail() {
        JsonObject data = new JsonObject();
        JsonArray records = new JsonArray();
        for (int i = store().lives.size() - 1; i >= 0; i--) {
            JsonObject live = store().lives.get(i);
            if (live.get("current").getAsBoolean()) {
                data.add("liveInfo", Records.live(live));
            } else {
                records.add(Records.live(live));
            }
        }
        data.add("liveRecordList", records);
        return data;
    }

    /** A live session; live/oldDetail answers it as LiveRecordBean reads it. */
    private static JsonObject requireLive(String liveKey) throws BackendServer.ApiError {
        return Records.require(store().lives, "liveKey", liveKey, "直播不存在");
    }

    private static Object addMessage(BackendServer.Request req) throws BackendServer.ApiError {
        Store.Account acc = store().requireAccount(req.str("accKey"));
        JsonObject msg = Records.copy(requireLive(req.str("liveKey")), "liveKey");
        if (req.str("comment").isEmpty()) {
            throw new BackendServer.ApiError(32003, "请输入留言内容");
        }
        msg.addProperty("accKey", acc.accKey);
        msg.addProperty("comment", req.str("comment"));
        store().liveMessages.add(msg);
        return new BackendServer.Reply("留言成功", null);
    }

    /** LiveMessageBean: the session's messages in the order sent, with the sender's name and portrait. */
    private static JsonArray messages(BackendServer.Request req) throws BackendServer.ApiError {
        String liveKey = str(requireLive(req.str("liveKey")), "liveKey");
        JsonArray out = new JsonArray();
        for (JsonObject m : store().liveMessages) {
            if (str(m, "liveKey").equals(liveKey)) {
                Store.Account sender = store().account(str(m, "accKey"));
                JsonObject o = Records.copy(m, "comment");
                o.addProperty("name", sender.username);
                o.addProperty("img", sender.img);
                out.add(o);
            }
        }
        return out;
    }
}
