/*
 * A plain data holder with get/set pairs for a dead player's avatar, name and seat.
 */
package com.pelnolio.sxkj.game.bean;

/**
 * 死亡玩家: siteid is the zero-based seat.
 */
public class DeathBean {
    private String avatar;
    private String name;
    /**
     * Zero-based, so the first seat is 0.
     */
    private int siteid;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSiteid() {
        return siteid;
    }

    public void setSiteid(int siteid) {
        this.siteid = siteid;
    }
}
