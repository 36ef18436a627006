/*
 * Shows the battery percentage in a supplied TextView each time a battery-changed broadcast
 * arrives, and shows a warning toast when it drops under 15 percent. The receiver holds the view
 * it updates, so code that owns that view registers it.
 */
package com.pelnolio.sxkj.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.BatteryManager;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

public class BatteryBroadcastReciver extends BroadcastReceiver {
    private Handler handler;

    private WifiInfo wifiInfo;

    TextView tvVoltameterValue;

    TextView mBatteryView ;

    public BatteryBroadcastReciver(TextView batteryView) {
        this.mBatteryView = batteryView;
    }

    @Override

    public void onReceive(Context context, Intent intent) {

        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
            //当前电量
            int current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            //总电量
            int total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            Log.e("张三","系统当前电量："+current);
            Log.e("张三","系统总电量："+total);
            // The level is scaled to 0–100 with integer division; for example level 7 of scale 50
            // gives 700/50 = 14, which then triggers the warning toast.
            int percent = current * 100 / total;
            Log.e("张三","系统电量百分比："+percent);
            mBatteryView.setText(String.valueOf(percent));
            Log.d(ContentValues.TAG,"系统当前电量："+current);

            Log.d(ContentValues.TAG,"total："+total);
            if (percent < 15) {

                Toast.makeText(context, "当前电量已小于15%", Toast.LENGTH_LONG).show();

            }

        }

    }
}
