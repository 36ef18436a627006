/*
 * Launch screen that prepares networking and sharing, requests the remote config, and decides
 * where to go after a countdown. If stored credentials exist, they are loaded into AppConfig and
 * the user profile is refreshed before MainActivity opens. Otherwise LoginUtil takes over.
 * MainActivity opens whether the profile refresh succeeds or fails. A connectivity receiver is
 * registered for the activity's lifetime and unregistered in onDestroy.
 */
package com.pelnolio.sxkj;

import android.content.Intent;
import android.content.IntentFilter;

import cn.sharesdk.framework.ShareSDK;

import com.lzy.okgo.model.Response;
import com.pelnolio.sxkj.activity.AbsActivity;
import com.pelnolio.sxkj.activity.MainActivity;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.http.JsonBean;
import com.pelnolio.sxkj.receiver.ConnectivityReceiver;
import com.pelnolio.sxkj.utils.IntervalCountDown;
import com.pelnolio.sxkj.utils.L;
import com.pelnolio.sxkj.utils.LoginUtil;
import com.pelnolio.sxkj.utils.SharedPreferencesUtil;

public class AppStart extends AbsActivity {

    /**
     * Registered in main and unregistered in onDestroy; both calls must use this same instance.
     */
    ConnectivityReceiver netBroadcastReceiver; //广播接收者

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appstart;
    }

    @Override
    protected void main() {
        // Runs first because getConfig and every later request go through HttpUtil.
        HttpUtil.init();
        // Uses the application instance that AppContext.onCreate published, which has run before
        // any activity starts.
        ShareSDK.initSDK(AppContext.sInstance);
        // Fired with no callback; navigation does not wait for the config result.
        getConfig();
        startCountDown();

        // 动态注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        netBroadcastReceiver = new ConnectivityReceiver();
        registerReceiver(netBroadcastReceiver, intentFilter);

    }

    /**
     * 启动倒计时
     */
    private void startCountDown() {
        // The callback receives a second count; earlier ticks only log, and the tick where it
        // equals 1 moves on to reading credentials.
        new IntervalCountDown(1, new IntervalCountDown.Callback() {
            @Override
            public void callback(int second) {
                L.e("LauncherActivity 定时器-->" + second);
                if (second == 1) {
                    readUidAndToken();
                }
            }
        }).start();
    }

    /**
     * 读取本地sp存储的uid和token
     */
    private void readUidAndToken() {
        // The array is read as uid, token and user name, in that order; null means nothing is
        // stored and the user is sent to login.
        String[] uid_token = SharedPreferencesUtil.getInstance().readUidAndToken();
        if (uid_token != null) {
            // The uid is stored as a string and parsed to an int here.
            AppConfig.getInstance().setUid(Integer.parseInt(uid_token[0]));
            AppConfig.getInstance().setToken(uid_token[1]);
            AppConfig.getInstance().setUserName(uid_token[2]);
            // Navigation continues from the refresh callbacks, not here.
            refreshUserInfo();
        } else {
            L.e("不存在用户信息-->跳转到登录页面");
            LoginUtil.forwardLogin();
        }

    }

    private void getConfig() {
        // Called with a null callback, so the response is not handled here.
        HttpUtil.getConfig(null);
    }


    /**
     * 刷新用户信息
     */
    public void refreshUserInfo() {
        HttpUtil.getBaseInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The profile is saved only on code 0; any other code still goes on to
                // MainActivity with the values read from storage.
                if (code == 0) {
                    AppConfig.getInstance().saveUserInfo(info[0]);
                }
                startActivity(new Intent(mContext, MainActivity.class));
                // Finishing removes the launch screen, so going back from MainActivity does not
                // return here.
                finish();
            }

            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in main.
        unregisterReceiver(netBroadcastReceiver);
    }
}
