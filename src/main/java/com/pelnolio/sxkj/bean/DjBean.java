/*
 * Describes one shop item with its id, type code, avatar and coin price; it holds data only.
 */
package com.pelnolio.sxkj.bean;

/**
 * 商城道具. propid 1 is the time card, otherwise the experience card.
 */
public class DjBean {
    private int id;
    private int propid;
    private String avatar;
    /**
     * The price is a string and must be parsed before it is checked against the user's coin, which
     * is also a string in UserBean.
     */
    private String price_coin;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPropid() {
        return propid;
    }

    public void setPropid(int propid) {
        this.propid = propid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPrice_coin() {
        return price_coin;
    }

    public void setPrice_coin(String price_coin) {
        this.price_coin = price_coin;
    }
}
