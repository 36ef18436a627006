// Stand-in for the WeChat Open SDK's IWXAPI (WeChat pay step, billing): there is no app to pay in.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {

    /** False when the request could not be handed to WeChat. */
    boolean sendReq(PayReq req);
}
