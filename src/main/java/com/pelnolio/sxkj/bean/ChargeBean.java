/*
 * Describes one recharge option with its id, avatar, money and coin amounts and the first-charge
 * flag; it holds data only.
 */
package com.pelnolio.sxkj.bean;

/**
 * 充值选项. firsttype 1 shows the first-charge reward.
 */
public class ChargeBean {
    private int id;
    private String avatar;
    /**
     * money and coin are strings; parse them before comparing or summing, since string order puts
     * "10" before "9".
     */
    private String money;
    private String coin;
    private int firsttype;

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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public int getFirsttype() {
        return firsttype;
    }

    public void setFirsttype(int firsttype) {
        this.firsttype = firsttype;
    }
}
