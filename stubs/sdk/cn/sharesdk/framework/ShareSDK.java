// Stand-in for ShareSDK's entry point (third-party sign-in, not on Maven Central). Nothing is sent
// anywhere: the platforms it hands out sign in with the identity given by system properties.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    /**
     * A new platform for QQ.NAME or Wechat.NAME; null for any other name.
     */
    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) {
            return new QQ();
        }
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        return null;
    }
}
