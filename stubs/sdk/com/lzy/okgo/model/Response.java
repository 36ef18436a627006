// Stands in for OkGo 3's com.lzy.okgo.model.Response, which is not served. Only what HttpUtil
// needs: the failed request's HTTP code and exception, made through error(...).
package com.lzy.okgo.model;

/**
 * The outcome of a failed request, handed to HttpCallback.onError.
 */
public final class Response<T> {
    private int code;
    private Throwable exception;

    /**
     * code is the HTTP status, or -1 when no answer came.
     */
    public static <T> Response<T> error(int code, Throwable exception) {
        Response<T> response = new Response<>();
        response.code = code;
        response.exception = exception;
        return response;
    }

    public int code() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }
}
