package com.pelnolio.sxkj.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnolio.sxkj.AppContext;

/**
 * 本地存储: the login session, the user's JSON, the game switches and the last room, in one
 * preferences file.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "sxkj";
    private static final String UID = "uid";
    private static final String TOKEN = "token";
    private static final String USER_NAME = "user_name";
    private static final String USER_INFO = "user_info";
    private static final String GAME_BGM = "game_bgm";
    //隐藏身份: readGameBIdSwitch and saveGameIdSwitch share this key
    private static final String GAME_ID = "game_id";
    private static final String ROOM_ID = "room_id";
    private static final String ROOM_TYPE = "room_type";

    private static SharedPreferencesUtil sInstance;

    public static SharedPreferencesUtil getInstance() {
        if (sInstance == null) {
            sInstance = new SharedPreferencesUtil();
        }
        return sInstance;
    }

    private SharedPreferences getSp() {
        return AppContext.sInstance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取 uid, token 和用户名: {uid, token, userName}, or null when no login is stored.
     */
    public String[] readUidAndToken() {
        SharedPreferences sp = getSp();
        String uid = sp.getString(UID, "");
        String token = sp.getString(TOKEN, "");
        if ("".equals(uid) || "".equals(token)) {
            return null;
        }
        return new String[]{uid, token, sp.getString(USER_NAME, "")};
    }

    public void saveUidAndToken(String uid, String token, String name) {
        getSp().edit().putString(UID, uid).putString(TOKEN, token).putString(USER_NAME, name).apply();
    }

    /**
     * The user's JSON text as saveUserInfo stored it, or null.
     */
    public String readUserInfo() {
        return getSp().getString(USER_INFO, null);
    }

    public void saveUserInfo(String json) {
        getSp().edit().putString(USER_INFO, json).apply();
    }

    /**
     * 游戏音效开关, on by default.
     */
    public boolean readGameBgmSwitch() {
        return getSp().getBoolean(GAME_BGM, true);
    }

    public void saveGameBgmSwitch(boolean open) {
        getSp().edit().putBoolean(GAME_BGM, open).apply();
    }

    /**
     * 隐藏身份开关, off by default.
     */
    public boolean readGameBIdSwitch() {
        return getSp().getBoolean(GAME_ID, false);
    }

    public void saveGameIdSwitch(boolean hide) {
        getSp().edit().putBoolean(GAME_ID, hide).apply();
    }

    public void saveRoomId(String roomId) {
        getSp().edit().putString(ROOM_ID, roomId).apply();
    }

    public void saveRoomType(int roomType) {
        getSp().edit().putInt(ROOM_TYPE, roomType).apply();
    }

    /**
     * 退出登录时清除所有存储.
     */
    public void clear() {
        getSp().edit().clear().apply();
    }
}
