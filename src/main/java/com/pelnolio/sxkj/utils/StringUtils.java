/*
 * Maps a GameActivity role constant to the Chinese name shown on screen, and gives an empty string
 * for a value that no case matches.
 */
package com.pelnolio.sxkj.utils;

import com.pelnolio.sxkj.activity.GameActivity;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * Name of a GameActivity.ROLE_* value; "" for any other value.
     */
    public static String getSIdenty(int role) {
        // The case labels must be distinct compile-time constants of GameActivity. A new role
        // needs its own case here, or it shows as empty text.
        switch (role) {
            case GameActivity.ROLE_GZ:
                return "观众";
            case GameActivity.ROLE_ZZWJ:
                return "玩家";
            case GameActivity.ROLE_PM:
                return "平民";
            case GameActivity.ROLE_WOLF:
                return "狼人";
            case GameActivity.ROLE_YY:
                return "预言家";
            case GameActivity.ROLE_NV:
                return "女巫";
            case GameActivity.ROLE_LR:
                return "猎人";
            case GameActivity.ROLE_SW:
                return "守卫";
            case GameActivity.ROLE_BC:
                return "白痴";
            default:
                return "";
        }
    }
}
