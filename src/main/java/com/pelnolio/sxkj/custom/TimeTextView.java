/*
 * Countdown view that shows the remaining seconds in tv_second and lowers them once a second
 * through a Handler on the calling thread's looper. startTimeView must come first, because it
 * creates the Handler that start and stop use, then sets the time and schedules the first tick.
 * Each tick decrements the time and, while no-speak is set, sends a cancel-talk message over the
 * socket when the count hits exactly 70. At zero, a tick posts a TimeEvent on EventBus and stops.
 * destroyView drops pending ticks and the Handler.
 */
package com.pelnolio.sxkj.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.game.event.TimeEvent;
import com.pelnolio.sxkj.game.socket.SocketUtil;
import com.pelnolio.sxkj.utils.L;

import org.greenrobot.eventbus.EventBus;

/**
 * 倒计时
 */
public class TimeTextView extends LinearLayout {

    /**
     * Null until startTimeView and again after destroyView; start and stop dereference it without
     * a check.
     */
    private Handler mHandler;
    /**
     * Remaining seconds, changed by each tick and by setAddTime.
     */
    private int mTime;
    /**
     * When true, a tick that lands on 70 sends a cancel-talk request.
     */
    private boolean isNoSpeak;

    private TextView tvSecond;

    public TimeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs, defStyleAttr);
        initView(context);
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CountDownView, defStyle, 0);
        typedArray.recycle();
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.countdown_layout, this);
        tvSecond = view.findViewById(R.id.tv_second);
        initProperty();

    }

    private void initProperty() {
    }

    /**倒计时开始
     *
     */
    public void start() {
        // Schedules only the first tick; each later tick is rescheduled by mRunnable itself.
        mHandler.postDelayed(mRunnable, 1000);
    }

    /**倒计时暂停
     *
     */
    public void stop() {
        // A null token removes every pending callback and message, including the queued tick.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**倒计时结束
     *
     */
    public void setEndText() {
        tvSecond.setText("0");
    }

    public void startTimeView(int time) {
        if (mHandler == null) {
            mHandler = new Handler();
        } else {
            // removeMessages(0) clears only messages whose what is 0, not Runnables queued by
            // postDelayed.
            mHandler.removeMessages(0);
        }
        mTime = time;
        tvSecond.setText(mTime + "");
        start();
        L.e("CountDownView-->>>>startTimeView" + time);
    }

    /**倒计时叠加
     * @param time 叠加时间
     */
    public void setAddTime(int time) {
        // Adds to the number currently shown, not to mTime, and that text must parse as an
        // integer. Example: with 30 shown, setAddTime(15) sets mTime and the text to 45.
        int shownTime = Integer.valueOf(tvSecond.getText().toString());
        mTime = shownTime + time;
        tvSecond.setText(mTime + "");
    }

    private void countDown() {
        // On the tick that reaches 0, subscribers get a TimeEvent and pending ticks are removed.
        if (tickAndCheckEnd()) {
            //到点处理
            EventBus.getDefault().post(new TimeEvent());
            stop();

            Log.d("CountDownView", "倒计时结束了");
        }
    }

    /**倒计时逻辑，如果在禁言状态下，则在剩余70秒时取消禁言。
     *
     * @return 返回是否到点
     */
    private boolean tickAndCheckEnd() {
        mTime--;
        // Sends only when a tick lands exactly on 70, as from 71 to 70. A countdown started at 70
        // or less never sends it.
        if (isNoSpeak && mTime == 70) {
            SocketUtil.getInstance().sendCancelTalk();
        }
        // Clamped to 0, so a countdown started at zero or below ends on its first tick with 0
        // shown.
        if (mTime <= 0) {
            mTime = 0;
            tvSecond.setText(mTime + "");
            return true;
        } else {
            tvSecond.setText(mTime + "");
            return false;
        }
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            countDown();
            // A countdown that reached 0 has stopped; one restarted meanwhile keeps ticking.
            if (mTime > 0) {
                mHandler.postDelayed(mRunnable, 1 * 1000);
            }
        }
    };

    public boolean isNoSpeak() {
        return isNoSpeak;
    }

    public void setNoSpeak(boolean noSpeak) {
        isNoSpeak = noSpeak;
    }

    /**
     * After this, startTimeView must run again before start or stop can be used.
     */
    public void destroyView() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
