/*
 * A generic result callback whose loading-dialog hooks default to off; subclasses override both
 * hooks to show a dialog.
 */
package com.pelnolio.sxkj.interfaces;

import android.app.Dialog;

public abstract class CommonCallback<T> {

    public abstract void callback(T t);

    public boolean showLoadingDialog() {
        return false;
    }

    public Dialog createLoadingDialog() {
        return null;
    }
}
