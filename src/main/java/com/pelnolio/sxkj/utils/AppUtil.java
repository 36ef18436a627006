package com.pelnolio.sxkj.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * 应用相关的小工具
 */
public class AppUtil {

    /**
     * Compares two dotted versions part by part as numbers; a missing part counts as 0.
     * Returns a negative value when remote is newer than local, 0 when equal, positive otherwise.
     */
    public static int compareVersionStr(String local, String remote) {
        String[] l = local.split("\\.");
        String[] r = remote.split("\\.");
        int n = Math.max(l.length, r.length);
        for (int i = 0; i < n; i++) {
            int lv = i < l.length ? Integer.parseInt(l[i].trim()) : 0;
            int rv = i < r.length ? Integer.parseInt(r[i].trim()) : 0;
            if (lv != rv) {
                return lv < rv ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * False for a null, finishing or destroyed activity, so nothing is drawn into a dead screen.
     */
    public static boolean isSafe(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * 是否安装了支付宝
     */
    public static boolean checkAliPayInstalled(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
