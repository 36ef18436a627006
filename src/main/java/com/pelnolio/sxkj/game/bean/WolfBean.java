package com.pelnolio.sxkj.game.bean;

/**
 * 狼队友: site is the zero-based seat.
 */
public class WolfBean {
    private int site;

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }
}
