/*
 * Wraps one pushed message as a fastjson JSONObject under the msg property, reached through its
 * get/set pair.
 */
package com.pelnolio.sxkj.game.socket;

import com.alibaba.fastjson.JSONObject;

/**
 * One pushed socket message, {"msg": {"_method_": ..., ...}}.
 */
public class ReceiveSocketBean {
    private JSONObject msg;

    public JSONObject getMsg() {
        return msg;
    }

    public void setMsg(JSONObject msg) {
        this.msg = msg;
    }
}
