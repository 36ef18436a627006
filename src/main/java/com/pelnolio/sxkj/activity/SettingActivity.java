/*
 * Builds the settings screen: a sound switch, cache clearing, an update check, a feedback form and
 * logout, all handled by one onClick switch. The switch state is kept in mGameEffectSwitch. It is
 * read from SharedPreferencesUtil when the screen starts and written back on every toggle.
 * Clearing the cache shows a loading dialog, clears the Glide image cache and the app cache, then
 * closes the dialog after a fixed two-second countdown. Feedback text comes from a dialog callback
 * and is sent together with the OS release, the device model and the app version.
 */
package com.pelnolio.sxkj.activity;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolio.sxkj.AppConfig;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.dialog.SysSetDialog;
import com.pelnolio.sxkj.game.view.GameDialog;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.utils.CacheUtil;
import com.pelnolio.sxkj.utils.DialogUitl;
import com.pelnolio.sxkj.utils.GlideCatchUtil;
import com.pelnolio.sxkj.utils.SharedPreferencesUtil;
import com.pelnolio.sxkj.utils.TimeOutCountDown;
import com.pelnolio.sxkj.utils.ToastUtil;
import com.pelnolio.sxkj.utils.WordUtil;

public class SettingActivity extends AbsActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() { return R.layout.activity_setting; }

    private ImageView iv_back;
    private CheckBox iv_seffect_s;
    private TextView btn_clear,btn_softupdate,btn_feedback,btn_logout;
    /**
     * Mirrors the checkbox. It is kept in step by flipping it on each click rather than by reading
     * the checkbox.
     */
    private boolean mGameEffectSwitch;
    private Dialog mDialog;

    @Override
    protected void main() {
        iv_back = findViewById(R.id.iv_back);
        iv_seffect_s = findViewById(R.id.iv_seffect_s);
        btn_clear = findViewById(R.id.btn_clear);
        btn_softupdate = findViewById(R.id.btn_softupdate);
        btn_feedback = findViewById(R.id.btn_feedback);
        btn_logout = findViewById(R.id.btn_logout);

        iv_back.setOnClickListener(this);
        iv_seffect_s.setOnClickListener(this);
        btn_clear.setOnClickListener(this);
        btn_softupdate.setOnClickListener(this);
        btn_feedback.setOnClickListener(this);
        btn_logout.setOnClickListener(this);

        initView();
        initData();
    }

    private void initView(){
       // The checkbox shows the game BGM switch stored in preferences.
       mGameEffectSwitch = SharedPreferencesUtil.getInstance().readGameBgmSwitch();
       iv_seffect_s.setChecked(mGameEffectSwitch);
    }

    private void initData(){

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(iv_back!=null){
            iv_back=null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_seffect_s:
                // The CheckBox has already toggled itself by the time onClick runs. Flipping the
                // field keeps the two equal, because initView made them equal at start.
                mGameEffectSwitch = !mGameEffectSwitch;
                SharedPreferencesUtil.getInstance().saveGameBgmSwitch(mGameEffectSwitch);
                break;
            case R.id.btn_clear:
                clearCache();
                break;
            case R.id.btn_softupdate: //软件更新
                String currentVersion = AppConfig.getInstance().getVersion();
                // This is an exact string comparison with the server's apk version, so any
                // difference in either direction opens the update dialog. For example, local 1.0.2
                // against server 1.0.3 offers the update, while 1.0.3 against 1.0.3 shows the
                // already-updated toast.
                if(currentVersion.equals(AppConfig.getInstance().getConfig().getApk_ver())){
                    ToastUtil.show(WordUtil.getString(R.string.al_update));
                }else{
                    SysSetDialog.updateDialog(mContext).show();
                }
                break;
            case R.id.btn_feedback: //意见反馈
                SysSetDialog.feedbackDialog(mContext, new SysSetDialog.CallBack() {
                    @Override
                    public void confirm(String content) {
                        fankui(content);
                    }
                }).show();
                break;
            case R.id.btn_logout:
                GameDialog.logOutDialog(mContext).show();
                break;
        }
    }

    /**
     * 反馈
     */
    private void fankui(String content){
        // Build.VERSION.RELEASE and Build.MODEL add the Android release and the device model to
        // each report, along with the app version.
        HttpUtil.fankui(content, Build.VERSION.RELEASE,Build.MODEL, AppConfig.getInstance().getVersion(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.show(msg);
            }
        });
    }


    /**
     * 清除缓存
     */
    private void clearCache() {
        // Built once and reused, so repeated clears show the same dialog instead of stacking new
        // ones.
        if (mDialog == null) {
            mDialog = DialogUitl.loadingDialog(mContext, getString(R.string.clear_ing));
        }
        mDialog.show();
        GlideCatchUtil.getInstance().clearImageAllCache();
        CacheUtil.clearAllCache(mContext);

        // The dialog closes after a fixed 2000 ms, not when the two clear calls above finish.
        new TimeOutCountDown(2000L, new TimeOutCountDown.Callback() {

            @Override
            public void callback() {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
