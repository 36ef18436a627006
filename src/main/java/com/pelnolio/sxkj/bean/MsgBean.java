/*
 * Carries both chat lines and message-list rows in one class, so each record fills only the fields
 * its use needs, and the rest keep Java defaults: null for strings and zero for ints.
 */
package com.pelnolio.sxkj.bean;

/**
 * 消息: a private-chat line (isme 1 is my own) or a message-list row (type 0 system, 1 friend
 * request, 2 reward; isread 0 unread; isdeal 0 pending, 1 agreed or claimed, 2 refused; reward 0
 * gold, 1 diamond, 2 time card, else experience card).
 */
public class MsgBean {
    private String id;
    /**
     * Because 0 is the int default, a record without type reads as a system message, and one
     * without isread, isdeal or reward reads as unread, pending and gold.
     */
    private int type;
    private String title;
    private String content;
    private String avatar;
    private String addtime;
    /**
     * count is a string; parse it before any sum.
     */
    private String count;
    private int isread;
    private int isdeal;
    private int reward;
    /**
     * isme also defaults to 0, so a chat line without it is treated as not my own.
     */
    private int isme;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public int getIsdeal() {
        return isdeal;
    }

    public void setIsdeal(int isdeal) {
        this.isdeal = isdeal;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public int getIsme() {
        return isme;
    }

    public void setIsme(int isme) {
        this.isme = isme;
    }
}
