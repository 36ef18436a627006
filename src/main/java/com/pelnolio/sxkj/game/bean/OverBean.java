/*
 * A plain result row for one player at the end of a game: role, seat, avatar, name, and the ints
 * tree, death_type and mvp. Each field has a get/set pair named after it.
 */
package com.pelnolio.sxkj.game.bean;

/**
 * 结算一行: post the role, siteid the zero-based seat, mvp 1 shows the badge.
 */
public class OverBean {
    /**
     * A role as an int code; this class does not map the codes to roles.
     */
    private int post;
    private int siteid;
    private int tree;
    private int death_type;
    private int mvp;
    private String avatar;
    private String name;

    public int getPost() {
        return post;
    }

    public void setPost(int post) {
        this.post = post;
    }

    public int getSiteid() {
        return siteid;
    }

    public void setSiteid(int siteid) {
        this.siteid = siteid;
    }

    public int getTree() {
        return tree;
    }

    public void setTree(int tree) {
        this.tree = tree;
    }

    /**
     * The getter and setter keep the underscore, so the property name matches the death_type field
     * exactly.
     */
    public int getDeath_type() {
        return death_type;
    }

    public void setDeath_type(int death_type) {
        this.death_type = death_type;
    }

    public int getMvp() {
        return mvp;
    }

    public void setMvp(int mvp) {
        this.mvp = mvp;
    }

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
}
