package com.pelnolio.sxkj.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 第三方登录（QQ、微信）
 */
public class SharedSdkUitl {
    private static SharedSdkUitl sInstance;
    private ShareListener mShareListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static SharedSdkUitl getInstance() {
        if (sInstance == null) {
            sInstance = new SharedSdkUitl();
        }
        return sInstance;
    }

    /**
     * Starts the sign-in. type is "qq" or "wx"; any other value signs in with QQ.
     * The result reaches the listener on the main thread.
     */
    public void login(String type, ShareListener listener) {
        mShareListener = listener;
        Platform platform = ShareSDK.getPlatform("wx".equals(type) ? Wechat.NAME : QQ.NAME);
        platform.setPlatformActionListener(mPlatformActionListener);
        platform.showUser(null);
    }

    /**
     * After this, a pending result is dropped instead of reaching the old listener.
     */
    public void releaseShareListener() {
        mShareListener = null;
    }

    // ShareSDK calls back on its own thread; each result is moved to the main thread and the
    // listener is read there, so one released in between gets nothing.
    private PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mShareListener != null) {
                        mShareListener.onSuccess(platform);
                    }
                }
            });
        }

        @Override
        public void onError(final Platform platform, int action, Throwable t) {
            L.e("SharedSdkUitl", "login error: " + t);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mShareListener != null) {
                        mShareListener.onError(platform);
                    }
                }
            });
        }

        @Override
        public void onCancel(final Platform platform, int action) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mShareListener != null) {
                        mShareListener.onCancel(platform);
                    }
                }
            });
        }
    };

    public interface ShareListener {
        void onSuccess(Platform platform);

        void onError(Platform platform);

        void onCancel(Platform platform);
    }
}
