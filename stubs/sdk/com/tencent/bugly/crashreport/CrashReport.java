// Stand-in for Tencent Bugly's CrashReport (crash reporting): records nothing, sends nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context) {
    }
}
