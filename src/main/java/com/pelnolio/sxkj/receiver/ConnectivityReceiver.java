package com.pelnolio.sxkj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelnolio.sxkj.event.ConnEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络变化广播: on each CONNECTIVITY_CHANGE posts ConnEvent(code, type), code 1 when a network is
 * connected, type 1 when it is Wi-Fi.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        int code = info != null && info.isConnected() ? 1 : 0;
        int type = code == 1 && info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
        EventBus.getDefault().post(new ConnEvent(code, type));
    }
}
