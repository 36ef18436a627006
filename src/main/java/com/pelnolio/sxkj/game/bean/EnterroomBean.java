/*
 * Plain mutable holder of room-level values: string ids and codes, several int settings, seat and
 * timing fields, and a list of PlayerBean. Every field is reached through a getter and setter with
 * no checks or other logic.
 */
package com.pelnolio.sxkj.game.bean;

import java.util.List;

public class EnterroomBean {

    private int roomtype;
    private int facetype;
    private String roomid;
    private String passtype;
    private String pass;
    private int site;
    private int master;
    private String msgtype;
    /**
     * site and siteid are separate int fields with their own accessors; setting one leaves the
     * other unchanged.
     */
    private int siteid;
    private String timestr;
    private int monkeylistnum;
    private int start_type;
    private int timetype;
    private int post;
    /**
     * Stored and returned as the same list reference, so a caller that changes the returned list
     * changes this bean's list.
     */
    private List<PlayerBean> playlist;

    public int getRoomtype() {
        return roomtype;
    }

    public void setRoomtype(int roomtype) {
        this.roomtype = roomtype;
    }

    public int getFacetype() {
        return facetype;
    }

    public void setFacetype(int facetype) {
        this.facetype = facetype;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getPasstype() {
        return passtype;
    }

    public void setPasstype(String passtype) {
        this.passtype = passtype;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public int getMaster() {
        return master;
    }

    public void setMaster(int master) {
        this.master = master;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public List<PlayerBean> getPlaylist() {
        return playlist;
    }

    public void setPlaylist(List<PlayerBean> playlist) {
        this.playlist = playlist;
    }

    public int getSiteid() {
        return siteid;
    }

    public String getTimestr() {
        return timestr;
    }

    public void setTimestr(String timestr) {
        this.timestr = timestr;
    }

    public void setSiteid(int siteid) {
        this.siteid = siteid;
    }

    public int getMonkeylistnum() {
        return monkeylistnum;
    }

    public void setMonkeylistnum(int monkeylistnum) {
        this.monkeylistnum = monkeylistnum;
    }

    public int getPost() {
        return post;
    }

    public void setPost(int post) {
        this.post = post;
    }

    public int getStart_type() {
        return start_type;
    }

    public void setStart_type(int start_type) {
        this.start_type = start_type;
    }

    /**
     * getDatetype and setDatetype read and write the timetype field, so code that maps by accessor
     * names sees this value as datetype, not timetype.
     */
    public int getDatetype() {
        return timetype;
    }

    public void setDatetype(int datetype) {
        this.timetype = datetype;
    }
}
