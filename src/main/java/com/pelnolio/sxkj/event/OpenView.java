/*
 * Pairs two ints, siteid and siteuid, both set by the constructor and changeable through setters.
 * siteuid is declared below its accessors but works the same way as siteid.
 */
package com.pelnolio.sxkj.event;

public class OpenView {
    private int siteid;

    public int getSiteid() {
        return siteid;
    }

    public void setSiteid(int siteid) {
        this.siteid = siteid;
    }

    public int getSiteuid() {
        return siteuid;
    }

    public void setSiteuid(int siteuid) {
        this.siteuid = siteuid;
    }

    private int siteuid;

    public OpenView(int siteid, int siteuid) {
        this.siteid = siteid;
        this.siteuid = siteuid;
    }
}
