package com.pelnolio.sxkj.utils;

import android.widget.Toast;

import com.pelnolio.sxkj.AppContext;

/**
 * 吐司: a short toast through the application context. A null message shows nothing.
 */
public class ToastUtil {

    public static void show(String msg) {
        if (msg == null) {
            return;
        }
        Toast.makeText(AppContext.sInstance, msg, Toast.LENGTH_SHORT).show();
    }
}
