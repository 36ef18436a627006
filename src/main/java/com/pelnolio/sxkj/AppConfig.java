package com.pelnolio.sxkj;

import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.pelnolio.sxkj.bean.ConfigBean;
import com.pelnolio.sxkj.bean.UserBean;
import com.pelnolio.sxkj.utils.SharedPreferencesUtil;

/**
 * 全局配置: the session (uid, token, name, user), the server config, the server addresses and
 * the SDK keys, held for the whole process.
 */
public class AppConfig {

    private static AppConfig sInstance;

    //YouMe 语音
    public String AppKey = "youme-app-key";
    public String AppSecret = "youme-app-secret";
    //Bugly
    public String bugly_appId = "bugly-app-id";
    //支付宝签名后的订单
    public String orderInfo = null;

    private int mUid;
    private String mToken;
    private String mUserName;
    private UserBean mUserBean;
    private ConfigBean mConfig;
    private String mSocketServer;
    //HTTP 服务器地址, 不带结尾的 "/"
    private String mHost = "http://203.0.113.10";

    public static AppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new AppConfig();
        }
        return sInstance;
    }

    public int getUid() {
        return mUid;
    }

    public void setUid(int uid) {
        mUid = uid;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    /**
     * After a restart the user saved by saveUserInfo is read back on first use.
     */
    public UserBean getUserBean() {
        if (mUserBean == null) {
            String json = SharedPreferencesUtil.getInstance().readUserInfo();
            if (json != null) {
                mUserBean = JSON.parseObject(json, UserBean.class);
            }
        }
        return mUserBean;
    }

    public void setUserBean(UserBean userBean) {
        mUserBean = userBean;
    }

    /**
     * 保存用户信息: keeps the parsed user and stores its JSON text.
     */
    public void saveUserInfo(String json) {
        mUserBean = JSON.parseObject(json, UserBean.class);
        SharedPreferencesUtil.getInstance().saveUserInfo(json);
    }

    /**
     * Null until getConfig has answered.
     */
    public ConfigBean getConfig() {
        return mConfig;
    }

    public void setConfig(ConfigBean config) {
        mConfig = config;
    }

    public String getSocketServer() {
        return mSocketServer;
    }

    public void setSocketServer(String socketServer) {
        mSocketServer = socketServer;
    }

    public String getHost() {
        return mHost;
    }

    public void setHost(String host) {
        mHost = host;
    }

    /**
     * 版本号 (versionName), "1.0.0" when none is found.
     */
    public String getVersion() {
        try {
            String version = AppContext.sInstance.getPackageManager()
                    .getPackageInfo(AppContext.sInstance.getPackageName(), 0).versionName;
            if (version != null) {
                return version;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0.0";
    }

    /**
     * 退出登录: clears the session; the host and the config stay.
     */
    public void reset() {
        mUid = 0;
        mToken = null;
        mUserName = null;
        mUserBean = null;
    }
}
