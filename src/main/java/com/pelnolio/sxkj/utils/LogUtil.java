/*
 * Writes error-level messages tagged "---->" plus the app_name string, read through
 * AppContext.sInstance.
 */
package com.pelnolio.sxkj.utils;

import android.util.Log;

import com.pelnolio.sxkj.AppContext;
import com.pelnolio.sxkj.R;

public class LogUtil {
    public static void e(String msg){
        Log.e("---->"+ AppContext.sInstance.getString(R.string.app_name),msg);
    }
}
