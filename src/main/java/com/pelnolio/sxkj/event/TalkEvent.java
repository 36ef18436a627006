/*
 * Mutable holder for an int code, a room id string and an isMs flag. The three constructors set
 * progressively more fields, so roomid stays null with the one-argument form. isMs stays false
 * unless the three-argument form or setMs sets it.
 */
package com.pelnolio.sxkj.event;

public class TalkEvent {
    private int code;
    private String roomid;
    private boolean isMs;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public boolean isMs() {
        return isMs;
    }

    public void setMs(boolean ms) {
        isMs = ms;
    }

    public TalkEvent(int code, String roomid) {
        this.code = code;
        this.roomid = roomid;
    }

    public TalkEvent(int code) {
        this.code = code;
    }

    public TalkEvent(int code, String roomid, boolean ms) {
        this.code = code;
        this.roomid = roomid;
        isMs = ms;
    }
}
