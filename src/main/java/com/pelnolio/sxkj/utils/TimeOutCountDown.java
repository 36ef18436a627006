/*
 * Runs a callback after a fixed delay through a handler on the main looper. The delay and the
 * callback are set in the constructor, and start posts the delayed run.
 */
package com.pelnolio.sxkj.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls back once, on the main thread, after the given time.
 */
public class TimeOutCountDown {
    private final long mMillis;
    private final Callback mCallback;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public TimeOutCountDown(long millis, Callback callback) {
        mMillis = millis;
        mCallback = callback;
    }

    /**
     * Each call posts one more delayed run, so calling start twice calls back twice. Nothing here
     * removes a run once it is posted.
     */
    public void start() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null callback is accepted, and the run then does nothing.
                if (mCallback != null) {
                    mCallback.callback();
                }
            }
        }, mMillis);
    }

    public interface Callback {
        void callback();
    }
}
