/*
 * Runs an Alipay payment using an order string produced by the server. getOrder first checks that
 * the Alipay app is installed, then requests the order. On a zero response code it extracts the
 * order field and passes it to invokeAliPay. That method runs the SDK's blocking pay call on a new
 * thread and posts the result string to the handler built in the constructor, which reports
 * success or failure to the PayCallback. A config must be loaded when the constructor runs, or the
 * handler is never created.
 */
package com.pelnolio.sxkj.pay.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.model.Response;
import com.pelnolio.sxkj.AppConfig;
import com.pelnolio.sxkj.bean.ChargeBean;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.http.JsonBean;
import com.pelnolio.sxkj.pay.PayCallback;
import com.pelnolio.sxkj.utils.AppUtil;
import com.pelnolio.sxkj.utils.ToastUtil;

public class AliPayTask_1 {

    private final static String TAG = AliPayTask_1.class.getSimpleName();
    private Activity mActivity;
    private ChargeBean mBean;
    private Handler mHandler;
    
    public AliPayTask_1(Activity activity, ChargeBean bean, PayCallback callback) {
        mActivity = activity;
        mBean = bean;
        if (AppConfig.getInstance().getConfig() == null) {
            return;
        }
        // Bound to the constructing thread's looper, so the PayCallback methods run on that
        // thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String result = (String) msg.obj;
                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();
                Log.d(TAG, "resultStatus == " + resultStatus);
                // Status 9000 is the only one treated as success; anything else reports onFailuer.
                if (TextUtils.equals(resultStatus, "9000")) {
                    if (callback != null) {
                        callback.onSuccess(Integer.parseInt(mBean.getCoin()));
                    }
                } else {
                    if (callback != null) {
                        callback.onFailuer();
                    }
                }
                // Releases the Activity after the single result.
                mActivity = null;
            }
        };
    }

    public void getOrder() {
        // Stops before any network request when the Alipay app is absent.
        if (!AppUtil.checkAliPayInstalled(mActivity)) {
            ToastUtil.show("请您先安装支付宝");
            return;
        }
        HttpUtil.alipay(mBean.getCoin(), mBean.getMoney(), "51狼人杀充值", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 proceeds, and other codes end here without a callback. info[0] must
                // be a JSON object with an order field, whose value goes unchanged to the SDK.
                if (code==0){
                    String orderInfo = JSON.parseObject(info[0]).getString("order");
                    invokeAliPay(orderInfo);
                }
            }

            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
            }
        });
    }

    /**
     * 调用支付宝
     */
    private void invokeAliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                Log.d(TAG, "调用授权接口  orderInfo" +  orderInfo);
                String result = alipay.pay(orderInfo, true);
                Log.d(TAG, "调用授权接口 result == " + result);
                Message msg = new Message();
                msg.obj = result;
                // Delivers the raw result string to mHandler for parsing on the constructing
                // thread.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
