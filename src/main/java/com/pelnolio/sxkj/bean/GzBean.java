/*
 * Describes one room open for spectating with its id, creation time, player count and background
 * type; data only.
 */
package com.pelnolio.sxkj.bean;

/**
 * 观战房间. roomtype 0 is one background, anything else the other.
 */
public class GzBean {
    private String id;
    private String addtime;
    /**
     * num and addtime are strings shown as given; parse num before any count check.
     */
    private String num;
    private int roomtype;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getRoomtype() {
        return roomtype;
    }

    public void setRoomtype(int roomtype) {
        this.roomtype = roomtype;
    }
}
