package com.pelnolio.sxkj.http;

import android.app.Dialog;

import com.lzy.okgo.model.Response;
import com.pelnolio.sxkj.utils.ToastUtil;

/**
 * 网络请求回调, called on the main thread. code 0 means success; info holds the JSON text of each
 * element of the answer's info array.
 */
public abstract class HttpCallback {

    public abstract void onSuccess(int code, String msg, String[] info);

    /**
     * The request failed or its answer could not be read.
     */
    public void onError(Response<JsonBean> response) {
        ToastUtil.show("网络请求失败");
    }

    /**
     * When true, the dialog from createLoadingDialog shows while the request runs.
     */
    public boolean showLoadingDialog() {
        return false;
    }

    public Dialog createLoadingDialog() {
        return null;
    }
}
