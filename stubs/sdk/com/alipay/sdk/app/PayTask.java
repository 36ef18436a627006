// Stand-in for the Alipay SDK's PayTask (billing): no payment is ever made; every pay call answers
// as if the user cancelled (status 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Always the "cancelled by user" result. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
