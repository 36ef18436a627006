package com.pelnolio.sxkj.utils;

import com.bumptech.glide.Glide;
import com.pelnolio.sxkj.AppContext;

/**
 * Glide 图片缓存清理
 */
public class GlideCatchUtil {
    private static GlideCatchUtil sInstance;

    public static GlideCatchUtil getInstance() {
        if (sInstance == null) {
            sInstance = new GlideCatchUtil();
        }
        return sInstance;
    }

    /**
     * Must be called on the main thread: the memory cache is cleared at once, the disk cache on a
     * worker thread because Glide forbids clearing it on the main thread.
     */
    public void clearImageAllCache() {
        Glide.get(AppContext.sInstance).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(AppContext.sInstance).clearDiskCache();
            }
        }).start();
    }
}
