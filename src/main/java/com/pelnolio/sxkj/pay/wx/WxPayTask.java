package com.pelnolio.sxkj.pay.wx;

import android.content.Context;

import com.pelnolio.sxkj.bean.ChargeBean;
import com.pelnolio.sxkj.pay.PayCallback;
import com.pelnolio.sxkj.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * 微信支付：为一个充值项发起支付请求
 */
public class WxPayTask {

    /**
     * WeChat app id, written from the shop list's wx_appid.
     */
    public static String sAppId;
    private Context mContext;
    private ChargeBean mBean;
    private PayCallback mCallback;

    public WxPayTask(Context context, ChargeBean bean, PayCallback callback) {
        mContext = context;
        mBean = bean;
        mCallback = callback;
    }

    /**
     * Hands the pay request to WeChat. If WeChat does not take it, the payment fails at once.
     */
    public void getOrder() {
        PayReq req = new PayReq();
        req.appId = sAppId;
        req.prepayId = "" + mBean.getId();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        boolean sent = WXAPIFactory.createWXAPI(mContext, sAppId).sendReq(req);
        if (!sent) {
            ToastUtil.show("微信支付调用失败");
            if (mCallback != null) {
                mCallback.onFailuer();
            }
        }
    }
}
