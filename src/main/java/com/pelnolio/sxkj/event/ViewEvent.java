package com.pelnolio.sxkj.event;

/**
 * 标记玩家身份: site is the one-based seat, id the index of the tapped mark, state 0 or 1.
 */
public class ViewEvent {
    private int site;
    private int id;
    private int state;

    public ViewEvent(int site, int id, int state) {
        this.site = site;
        this.id = id;
        this.state = state;
    }

    public int getSite() {
        return site;
    }

    public int getId() {
        return id;
    }

    public int getState() {
        return state;
    }
}
