/*
 * Sets up process-wide services for the app. attachBaseContext installs MultiDex and the Tinker
 * hot-fix hook before onCreate runs. onCreate then publishes the instance in sInstance, starts
 * crash reporting, configures and starts the Bugly Beta patch module, and registers a connectivity
 * receiver. Patch lifecycle events are shown to the user as short toasts. onTerminate unregisters
 * the receiver and shuts Beta down.
 */
package com.pelnolio.sxkj;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.pelnolio.sxkj.receiver.ConnectivityReceiver;

public class AppContext extends Application {

    /**
     * Static handle set in onCreate; other code such as AppStart reads it as an application
     * Context, so it is null until onCreate has run.
     */
    public static AppContext sInstance;

    /**
     * Kept so that onTerminate can unregister the same instance that onCreate registered.
     */
    ConnectivityReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any SDK setup, so code reached during initialization can already use
        // sInstance.
        sInstance = this;
        CrashReport.initCrashReport(getApplicationContext());
        initBugly();
        // 定义意图过滤器
        receiver = new ConnectivityReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.registerReceiver(receiver, intentFilter);
    }

    /**
     * Every Beta field is assigned before Bugly.init at the end of this method, so the SDK starts
     * with hot-fix, automatic patch download and automatic patching switched on.
     */
    private void initBugly() {
        /***** Beta高级设置 *****/
        /**
         * 开启热更新
         */
        Beta.enableHotfix = true;
        /**
         * 设置是否自动下载热更新的补丁包
         */
        Beta.canAutoDownloadPatch = true;
        /**
         * 设置是否自动合成补丁
         */
        Beta.canAutoPatch = true;
        // No restart prompt is shown to the user after a patch is applied.
        Beta.canNotifyUserRestart = false;
        /**
         * 热更新的监听的变化
         */
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String s) {
                // The string from the callback is appended to the label and shown as it is.
                Toast.makeText(getApplicationContext(), "补丁下载地址" + s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
            }

            @Override
            public void onDownloadSuccess(String s) {
                Toast.makeText(getApplicationContext(), "补丁下载成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadFailure(String s) {
                Toast.makeText(getApplicationContext(), "补丁下载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onApplySuccess(String s) {
                Toast.makeText(getApplicationContext(), "补丁应用成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onApplyFailure(String s) {
                Toast.makeText(getApplicationContext(), "补丁应用失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPatchRollback() {

            }
        };

        /**
         * 设置开发设备，默认为false，上传补丁如果下发范围指定为“开发设备”，需要调用此接口来标识开发设备
         */
        Bugly.setIsDevelopmentDevice(this.getApplicationContext(), true);
        /**
         * 这里实现SDK初始化
         */
        Bugly.init(this.getApplicationContext(), AppConfig.getInstance().bugly_appId, true);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so that classes in secondary dex
        // files can be loaded once onCreate starts.
        MultiDex.install(base);
        // Runs after MultiDex and before onCreate, so the patch loader is in place before the rest
        // of the app's code starts.
        Beta.installTinker();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the receiver registered in onCreate, then shuts down the Beta module.
        this.unregisterReceiver(receiver);
        Beta.unInit();
    }
}
