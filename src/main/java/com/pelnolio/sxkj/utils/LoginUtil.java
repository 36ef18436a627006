/*
 * Ends a session by clearing stored preferences and resetting AppConfig, then opens LoginActivity.
 */
package com.pelnolio.sxkj.utils;

import android.content.Intent;

import com.pelnolio.sxkj.AppConfig;
import com.pelnolio.sxkj.AppContext;
import com.pelnolio.sxkj.activity.LoginActivity;

/**
 * 登录
 */

public class LoginUtil {
    public static void logout() {
        SharedPreferencesUtil.getInstance().clear();
        AppConfig.getInstance().reset();
        forwardLogin();
    }

    public static void startThirdLibrary() {
    }

    public static void forwardLogin() {
        Intent intent = new Intent(AppContext.sInstance, LoginActivity.class);
        // NEW_TASK lets an activity start from the application context; CLEAR_TASK removes the
        // task's existing activities, so back cannot return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppContext.sInstance.startActivity(intent);
    }
}
