/*
 * Calls a callback once per second with counts 1, 2 and so on up to targetCount, then stops and
 * resets. start() posts a delayed message to the Handler built in the constructor; each delivery
 * increments mCount, reports it, and either reposts or calls clear().
 */
package com.pelnolio.sxkj.utils;

import android.os.Handler;
import android.os.Message;

public class IntervalCountDown {
    private final int INTERVAL = 1000; //1s
    private int mCount;
    private Handler mHandler;
    public IntervalCountDown(final int targetCount, final Callback callback){
        // The no-argument Handler binds to the constructing thread's Looper, so callbacks run on
        // that thread.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                mCount++;
                if(mCount <=targetCount){
                    if(callback != null){
                        callback.callback(mCount);
                    }
                    if(mCount == targetCount){
                        clear();
                    }else{
                        start();
                    }
                }
            }
        };
    }

    public void start(){
        mHandler.sendEmptyMessageDelayed(0,INTERVAL);
    }

    // Clearing again is harmless, and start() afterwards counts from 1 again.
    public void clear(){
        mHandler.removeCallbacksAndMessages(null);
        mCount = 0;
    }

    public interface Callback<T>{
        void callback(int count);
    }
}
