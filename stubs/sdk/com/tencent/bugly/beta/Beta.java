// Stand-in for Tencent Bugly's Beta (hot fix / upgrade): the settings are kept but nothing is ever
// downloaded or patched, so the listener is never called.
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;

public class Beta {
    public static boolean enableHotfix;
    public static boolean canAutoDownloadPatch;
    public static boolean canAutoPatch;
    public static boolean canNotifyUserRestart;
    public static BetaPatchListener betaPatchListener;

    public static void installTinker() {
    }

    public static void unInit() {
    }
}
