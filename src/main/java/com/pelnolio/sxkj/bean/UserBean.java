/*
 * Holds a user profile that AppConfig builds from JSON with fastjson and that screens pass to each
 * other through a Parcel. Fifteen fields travel in a fixed order: the Parcel constructor reads
 * them in exactly the order writeToParcel writes them, and CREATOR ties the two together for the
 * framework. Counts and rates are strings; exp, level, sex and the two flags are ints.
 */
package com.pelnolio.sxkj.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户. id is a numeric string; coin (diamonds) and gold are shown as text; sex 0 is male;
 * isfriend 1 hides "add friend"; readtype 1 shows the unread dot. Parcelable, so it travels in
 * intents and bundles as "user".
 */
public class UserBean implements Parcelable {
    private String id;
    private String user_nicename;
    private String avatar;
    private String coin;
    /**
     * coin and gold are strings and must be parsed before any comparison with a price, for example
     * to check that coin covers a shop price.
     */
    private String gold;
    private int exp;
    private int level;
    private int sex;
    private String gamecount;
    private String mvp;
    private String win;
    private String rate;
    private int isfriend;
    private String signature;
    private int readtype;

    /**
     * The no-argument constructor is what JSON.parseObject in AppConfig uses to create the object
     * before filling it through the setters.
     */
    public UserBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected UserBean(Parcel in) {
        // Reads must mirror the writes one for one: swapping two reads of different kinds, such as
        // a readString before a readInt, shifts every later field and corrupts the whole object.
        id = in.readString();
        user_nicename = in.readString();
        avatar = in.readString();
        coin = in.readString();
        gold = in.readString();
        exp = in.readInt();
        level = in.readInt();
        sex = in.readInt();
        gamecount = in.readString();
        mvp = in.readString();
        win = in.readString();
        rate = in.readString();
        isfriend = in.readInt();
        signature = in.readString();
        readtype = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getGamecount() {
        return gamecount;
    }

    public void setGamecount(String gamecount) {
        this.gamecount = gamecount;
    }

    public String getMvp() {
        return mvp;
    }

    public void setMvp(String mvp) {
        this.mvp = mvp;
    }

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public int getIsfriend() {
        return isfriend;
    }

    public void setIsfriend(int isfriend) {
        this.isfriend = isfriend;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getReadtype() {
        return readtype;
    }

    public void setReadtype(int readtype) {
        this.readtype = readtype;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means adding its write here and its read in the Parcel constructor at the
        // same position; writeString accepts null, so unset strings come back as null.
        dest.writeString(id);
        dest.writeString(user_nicename);
        dest.writeString(avatar);
        dest.writeString(coin);
        dest.writeString(gold);
        dest.writeInt(exp);
        dest.writeInt(level);
        dest.writeInt(sex);
        dest.writeString(gamecount);
        dest.writeString(mvp);
        dest.writeString(win);
        dest.writeString(rate);
        dest.writeInt(isfriend);
        dest.writeString(signature);
        dest.writeInt(readtype);
    }

    /**
     * It must be a public static final field named exactly CREATOR, because Android looks it up by
     * reflection when it unparcels.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            // newArray only allocates; its slots stay null until the caller fills them.
            return new UserBean[size];
        }
    };
}
