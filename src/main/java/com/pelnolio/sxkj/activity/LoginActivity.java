/*
 * Signs the user in through QQ or WeChat. A tap on either button works only once the agreement box
 * is checked; it shows a shared waiting dialog and starts SharedSdkUitl authorization with
 * mShareListener. On authorization success the listener takes the openid, name, icon and gender
 * from the platform's PlatformDb and sends them with mType to HttpUtil.loginByThird. loginSuccess
 * then stores the returned uid, token and nickname and opens MainActivity. An authorization error,
 * a cancel, a network error or a rejected reply each dismiss the dialog and show a toast.
 */
package com.pelnolio.sxkj.activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import com.pelnolio.sxkj.AppConfig;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.http.JsonBean;
import com.pelnolio.sxkj.utils.DialogUitl;
import com.pelnolio.sxkj.utils.SharedPreferencesUtil;
import com.pelnolio.sxkj.utils.SharedSdkUitl;
import com.pelnolio.sxkj.utils.ToastUtil;
import com.pelnolio.sxkj.utils.WordUtil;

/**
 * 登录界面
 */
public class LoginActivity extends AbsActivity {


    private TextView tv_ver;
    private ImageButton mTvQQ;
    private ImageButton mTvWx;
    private Dialog mLoginAuthDialog;
    /**
     * Holds "qq" or "wx". The click listener sets it just before authorization, and it is later
     * sent to loginByThird as the login type.
     */
    private String mType;
    private CheckBox cb_xy;
    /**
     * Read fresh from cb_xy on every click, so the box can be toggled between taps.
     */
    private boolean isAgree;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void main() {
        cb_xy = findViewById(R.id.cb_xy);
        tv_ver = findViewById(R.id.tv_ver);
        mTvQQ = findViewById(R.id.tv_qq);
        mTvWx = findViewById(R.id.tv_wx);
        mTvQQ.setOnClickListener(clickListener);
        mTvWx.setOnClickListener(clickListener);
        setVer();
    }

    private void setVer() {
        tv_ver.setText("ver " + AppConfig.getInstance().getVersion());
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Both buttons are gated here. Without the check only a toast appears and no
            // authorization starts.
            isAgree = cb_xy.isChecked();
            if (!isAgree) {
                ToastUtil.show(getString(R.string.login_tips));
            } else {
                switch (v.getId()) {
                    case R.id.tv_qq:
                        mType = "qq";
                        // The dialog is built once, on the first click, and then reused by both
                        // buttons and by every path that dismisses it.
                        if (mLoginAuthDialog == null) {
                            mLoginAuthDialog = DialogUitl.loginAuthDialog(LoginActivity.this);
                        }
                        mLoginAuthDialog.show();
                        // The result arrives later on mShareListener, which still reads the mType
                        // set above.
                        SharedSdkUitl.getInstance().login(mType, mShareListener);

                        break;
                    case R.id.tv_wx:
                        mType = "wx";
                        if (mLoginAuthDialog == null) {
                            mLoginAuthDialog = DialogUitl.loginAuthDialog(LoginActivity.this);
                        }
                        mLoginAuthDialog.show();
                        SharedSdkUitl.getInstance().login(mType, mShareListener);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private SharedSdkUitl.ShareListener mShareListener = new SharedSdkUitl.ShareListener() {

        @Override
        public void onSuccess(Platform platform) {
            ToastUtil.show(getString(R.string.auth_success));
            final PlatformDb platDB = platform.getDb();
            // Gender mapping: "m" gives 0 and any other non-null value gives 1, so "f" yields 1. A
            // null gender keeps the default 0.
            int sex = 0;
            if (platDB.getUserGender() != null) {
                if (platDB.getUserGender().equals("m")) {
                    sex = 0;
                } else {
                    sex = 1;
                }
            }

            // WeChat sends its "unionid" as the openid and QQ sends its user id. Any other
            // platform leaves openid as an empty string.
            String openid = "";
            if (platDB.getPlatformNname().equals(Wechat.NAME)) {
                openid = platDB.get("unionid");
            } else {
                if (platDB.getPlatformNname().equals(QQ.NAME)) {
                    openid = platDB.getUserId();
                }
            }
            // mType, not the platform name, goes as the login type, so it must still hold the
            // value set by the click that started this flow.
            HttpUtil.loginByThird(openid, platDB.getUserName(), mType, platDB.getUserIcon(), sex, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    Log.d("TAG", "onSuccess:info  " + info);
                    loginSuccess(code, msg, info);
                }

                @Override
                public void onError(Response<JsonBean> response) {
                    super.onError(response);
                    if (mLoginAuthDialog != null) {
                        mLoginAuthDialog.dismiss();
                    }
                    ToastUtil.show(WordUtil.getString(R.string.inter_error));
                }
            });
        }

        @Override
        public void onError(Platform platform) {
            if (mLoginAuthDialog != null) {
                mLoginAuthDialog.dismiss();
            }
            ToastUtil.show(getString(R.string.auth_failure));
        }

        @Override
        public void onCancel(Platform platform) {
            if (mLoginAuthDialog != null) {
                mLoginAuthDialog.dismiss();
            }
            ToastUtil.show(getString(R.string.auth_cancle));
        }
    };

    /**
     * Accepts the login only when code is 0 and info has at least one entry. info[0] must be a
     * JSON object carrying "id", "token" and "user_nicename".
     */
    private void loginSuccess(int code, String msg, String[] info) {
        if (code == 0 && info.length > 0) {
            JSONObject obj = JSON.parseObject(info[0]);

            // getInteger returns an Integer that is unboxed here, so a reply without "id" throws
            // NullPointerException.
            int uid = obj.getInteger("id");
            String token = obj.getString("token");
            String user_nicename = obj.getString("user_nicename");
            AppConfig.getInstance().setUid(uid);
            AppConfig.getInstance().setToken(token);
            AppConfig.getInstance().setUserName(user_nicename);
            // The uid is written to SharedPreferences as a string while AppConfig keeps it as an
            // int. Both copies are written before MainActivity starts.
            SharedPreferencesUtil.getInstance().saveUidAndToken("" + uid, token, user_nicename);
            // The whole raw user JSON is kept as well as the three fields picked out above.
            AppConfig.getInstance().saveUserInfo(info[0]);
            startActivity(new Intent(mContext, MainActivity.class));
            // Finishing removes the login screen, so pressing back in MainActivity does not return
            // here.
            finish();
        } else {
            mLoginAuthDialog.dismiss();
            ToastUtil.show(msg);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches mShareListener from the SharedSdkUitl instance and cancels the HttpUtil call
        // keyed "loginByThird", so no late result reaches this destroyed screen.
        SharedSdkUitl.getInstance().releaseShareListener();
        HttpUtil.cancel("loginByThird");
        super.onDestroy();
    }
}
