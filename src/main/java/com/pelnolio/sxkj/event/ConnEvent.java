package com.pelnolio.sxkj.event;

/**
 * 网络状态变化: code 1 when a network is connected, else 0; type 1 when it is Wi-Fi, else 0.
 */
public class ConnEvent {
    private int code;
    private int type;

    public ConnEvent(int code, int type) {
        this.code = code;
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }
}
