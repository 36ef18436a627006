/*
 * Keeps a TextView showing the current hour and minute. A background loop wakes every 60 seconds
 * and posts a message to a Handler, which formats the clock and writes it to the view. The static
 * getWeek helper maps today's weekday to a Chinese label.
 */
package com.pelnolio.sxkj.thread;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeThread extends Thread {
    private static final int MSG_UPDATE_TIME = 22;
    public TextView tvDate;

    public TimeThread(TextView tvDate) {
        this.tvDate = tvDate;
    }

    @Override
    public void run() {
        while (true) {
            try {
                // The sleep comes before the send, so the first update arrives 60 s after start.
                // An interrupt ends the thread.
                Thread.sleep(60000);
                Message msg = new Message();
                msg.what = MSG_UPDATE_TIME;
                mHandler.sendMessage(msg);
            } catch (InterruptedException e) {
                return;
            }
        }

    }

    /**
     * Created at construction with no Looper argument, so it binds to the constructing thread's
     * Looper, and tvDate is written there rather than on the sleeping loop.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_UPDATE_TIME:
                    // The pattern is 24-hour, so half past two in the afternoon shows 14:30.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String date = sdf.format(new Date());
                    tvDate.setText(date);
                    break;

            }
        }
    };

    public static String getWeek(){
        String week = "";
        Calendar cal = Calendar.getInstance();
        int weekNum = cal.get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1 through Saturday as 7, so a Wednesday gives 4 and yields 周三.
        switch (weekNum) {
            case 1:
                week = "周日";
                break;
            case 2:
                week = "周一";
                break;
            case 3:
                week = "周二";
                break;
            case 4:
                week = "周三";
                break;
            case 5:
                week = "周四";
                break;
            case 6:
                week = "周五";
                break;
            case 7:
                week = "周六";
                break;
        }
        return week;
    }
}
