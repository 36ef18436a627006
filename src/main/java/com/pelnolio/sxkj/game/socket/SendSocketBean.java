package com.pelnolio.sxkj.game.socket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送的 socket 消息, built with chained param calls. create() gives an org.json object, which
 * socket.io sends as JSON rather than as a quoted string.
 */
public class SendSocketBean {
    private JSONObject mJson = new JSONObject();

    public SendSocketBean param(String key, String value) {
        try {
            mJson.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public SendSocketBean param(String key, int value) {
        try {
            mJson.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JSONObject create() {
        return mJson;
    }
}
