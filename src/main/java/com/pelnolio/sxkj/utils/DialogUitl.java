package com.pelnolio.sxkj.utils;

import android.app.Dialog;
import android.content.Context;

import com.pelnolio.sxkj.game.view.GameDialog;

/**
 * 通用弹窗，加载框与 GameDialog 的相同
 */
public class DialogUitl {

    /**
     * Loading dialog with the layout's default text; the caller dismisses it.
     */
    public static Dialog loadingDialog(Context context) {
        return GameDialog.loadingDialog(context);
    }

    public static Dialog loadingDialog(Context context, String message) {
        return GameDialog.loadingDialog(context, message);
    }

    /**
     * Shown while the third-party sign-in runs.
     */
    public static Dialog loginAuthDialog(Context context) {
        return GameDialog.loadingDialog(context, "正在授权...");
    }
}
