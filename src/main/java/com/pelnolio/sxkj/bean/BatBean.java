/*
 * Holds one backpack item as plain data: id, avatar string, count and the usable flag, with no
 * logic.
 */
package com.pelnolio.sxkj.bean;

/**
 * 背包道具. canuse 0 means it cannot be used.
 */
public class BatBean {
    private int id;
    private String avatar;
    /**
     * The count is a string, so it is shown as given and must be parsed before any arithmetic.
     */
    private String count;
    private int canuse;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getCanuse() {
        return canuse;
    }

    public void setCanuse(int canuse) {
        this.canuse = canuse;
    }
}
