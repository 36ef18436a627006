/*
 * Describes one task: its text, reward count and type, avatar and two progress flags; data only.
 */
package com.pelnolio.sxkj.bean;

/**
 * 任务. rewardtype 0 is gold; iscompleted and isreceived are 0 or 1.
 */
public class TaskBean {
    private String id;
    private String content;
    /**
     * rewardcount is a string and needs parsing before arithmetic.
     */
    private String rewardcount;
    private String avatar;
    /**
     * With int defaults, a task without these fields reads as a gold reward, not completed and not
     * received.
     */
    private int rewardtype;
    private int iscompleted;
    /**
     * The two flags are independent ints; nothing here stops isreceived being 1 while iscompleted
     * is 0, so readers should check both.
     */
    private int isreceived;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRewardcount() {
        return rewardcount;
    }

    public void setRewardcount(String rewardcount) {
        this.rewardcount = rewardcount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRewardtype() {
        return rewardtype;
    }

    public void setRewardtype(int rewardtype) {
        this.rewardtype = rewardtype;
    }

    public int getIscompleted() {
        return iscompleted;
    }

    public void setIscompleted(int iscompleted) {
        this.iscompleted = iscompleted;
    }

    public int getIsreceived() {
        return isreceived;
    }

    public void setIsreceived(int isreceived) {
        this.isreceived = isreceived;
    }
}
