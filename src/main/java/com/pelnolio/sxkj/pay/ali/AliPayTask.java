/*
 * Runs an Alipay payment for a charge item in two stages. First, getOrder checks the static
 * partner, seller and key fields and asks the server for an order. Its success callback then calls
 * invokeAliPay, which runs the SDK's blocking pay call on a new thread using the order string held
 * in AppConfig. The result string is posted back to the handler built in the constructor, which
 * parses it with PayResult and reports to the PayCallback. The static fields must be filled in
 * before getOrder runs, and a config must be loaded when the constructor runs, or the handler is
 * never created.
 */
package com.pelnolio.sxkj.pay.ali;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.pelnolio.sxkj.AppConfig;
import com.pelnolio.sxkj.bean.ChargeBean;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.pay.PayCallback;
import com.pelnolio.sxkj.utils.DialogUitl;
import com.pelnolio.sxkj.utils.L;
import com.pelnolio.sxkj.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AliPayTask {
    private final static String TAG = AliPayTask.class.getSimpleName();
    /**
     * These fields are shared by every instance; getOrder stops unless sPartner, sSellerId and
     * sPrivateKey are all non-empty.
     */
    public static String sPartner;
    public static String sSellerId;
    public static String sAlipay;
    public static String sPrivateKey;
    private Activity mActivity;
    private ChargeBean mBean;
    private Handler mHandler;
    private String mPayInfo;
    private String mCoinName;

    public AliPayTask(Activity activity, ChargeBean bean, PayCallback callback) {
        mActivity = activity;
        mBean = bean;
        // Without a loaded config the constructor stops here, leaving mHandler null and mCoinName
        // unset.
        if (AppConfig.getInstance().getConfig() == null) {
            return;
        }
        mCoinName = "";
        // A Handler built with no Looper argument binds to the looper of the thread that
        // constructs it, so the pay result is handled there rather than on the pay thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String result = (String) msg.obj;
                ToastUtil.show("调用授权接口 result  == " + result);
                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();
                Log.d(TAG, "resultStatus == " + resultStatus);
                // Only status 9000 counts as success; any other status, including a null one, goes
                // to onFailuer.
                if (TextUtils.equals(resultStatus, "9000")) {
                    if (callback != null) {
                        // The coin amount is parsed from the charge item, so getCoin must hold a
                        // decimal integer; for example "100" gives onSuccess(100).
                        callback.onSuccess(Integer.parseInt(mBean.getCoin()));
                    }
                } else {
                    if (callback != null) {
                        callback.onFailuer();
                    }
                }
                // Drops the Activity reference once a result has been handled.
                mActivity = null;
            }
        };
    }

    public void getOrder() {
        if (TextUtils.isEmpty(sPartner) || TextUtils.isEmpty(sSellerId) || TextUtils.isEmpty(sPrivateKey)) {
            ToastUtil.show("支付宝未接入");
            return;
        }
        // The response content is not read, and any success simply starts the payment. The dialog
        // overrides make the HTTP layer show a loading dialog on mActivity while the request runs.
        HttpUtil.getAliOrder(mBean.getMoney(), "" + mBean.getId(), mBean.getCoin(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                invokeAliPay();
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mActivity);
            }
        });
    }

    /**
     * Builds the order as &-joined key="value" pairs. Subject and body are the coin count followed
     * by mCoinName, which the constructor sets to an empty string, so 60 coins gives subject="60".
     */
    private String createAliOrder(String outTradeNo) {
        String orderInfo = "partner=" + "\"" + sPartner + "\"";
        orderInfo += "&seller_id=" + "\"" + sSellerId + "\"";
        orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";
        orderInfo += "&subject=" + "\"" + mBean.getCoin() + mCoinName + "\"";
        orderInfo += "&body=" + "\"" + mBean.getCoin() + mCoinName + "\"";
        orderInfo += "&total_fee=" + "\"" + mBean.getMoney() + "\"";
        AppConfig.getInstance();
        // The notify URL is the configured host plus a fixed path, so the payment notice goes to
        // that host's notify_ali endpoint.
        orderInfo += "&notify_url=\"" + AppConfig.getInstance().getHost() + "/portal/Pay/notify_ali\"";
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        orderInfo += "&return_url=\"m.alipay.com\"";


        return orderInfo;
    }

    /**
     * 对订单信息签名
     */
    private String getOrderSign(String orderInfo) {
        L.e("-----支付宝订单信息orderInfo == " + orderInfo);
        // Signs the exact string passed in with the static private key, so the order text must not
        // change after signing.
        String sign = SignUtils.sign(orderInfo, sPrivateKey);
        return sign;
    }

    /**
     * URLencode the sign. 对签名进行URL编码
     */
    private String urlEncode(String sign) {
        // If the encoding is unsupported, the signature is returned unencoded.
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * 调用支付宝
     */
    private void invokeAliPay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the user finishes or leaves the payment page, which is
                // why this runs on its own thread.
                PayTask alipay = new PayTask(mActivity);
                // The order string is read from AppConfig, not from the order built by
                // createAliOrder.
                String result = alipay.pay(AppConfig.getInstance().orderInfo, true);
                Log.d(TAG, "调用授权接口 result == " + result);
                Message msg = new Message();
                msg.obj = result;
                // Hands the raw result to mHandler, which parses it on the thread that created the
                // task.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
