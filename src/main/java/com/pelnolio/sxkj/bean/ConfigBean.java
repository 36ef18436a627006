/*
 * Holds the server configuration in five string fields with no logic; AppConfig keeps one
 * instance, which is null until it is set.
 */
package com.pelnolio.sxkj.bean;

/**
 * 服务器配置 (getconfig): latest app version, room-card price, home banner and marquee, shop banner.
 */
public class ConfigBean {
    /**
     * apk_ver is text; compared with AppConfig.getVersion() as strings, "1.0.10" sorts before
     * "1.0.9", so split on the dots before ordering.
     */
    private String apk_ver;
    private String createcoin;
    private String img_index;
    private String msg_index;
    private String img_shop;

    public String getApk_ver() {
        return apk_ver;
    }

    public void setApk_ver(String apk_ver) {
        this.apk_ver = apk_ver;
    }

    public String getCreatecoin() {
        return createcoin;
    }

    public void setCreatecoin(String createcoin) {
        this.createcoin = createcoin;
    }

    public String getImg_index() {
        return img_index;
    }

    public void setImg_index(String img_index) {
        this.img_index = img_index;
    }

    public String getMsg_index() {
        return msg_index;
    }

    public void setMsg_index(String msg_index) {
        this.msg_index = msg_index;
    }

    public String getImg_shop() {
        return img_shop;
    }

    public void setImg_shop(String img_shop) {
        this.img_shop = img_shop;
    }
}
