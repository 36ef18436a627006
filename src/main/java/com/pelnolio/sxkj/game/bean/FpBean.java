package com.pelnolio.sxkj.game.bean;

/**
 * 复盘一行: type "time" or "msg", val the text.
 */
public class FpBean {
    private String type;
    private String val;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
