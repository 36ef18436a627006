// Stand-in for ShareSDK's PlatformDb (third-party sign-in): the signed-in user's data, filled by
// the stand-in Platform.showUser.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final String mPlatformName;
    private final HashMap<String, String> mData = new HashMap<>();

    PlatformDb(String platformName) {
        mPlatformName = platformName;
    }

    synchronized void put(String key, String value) {
        mData.put(key, value);
    }

    public synchronized String get(String key) {
        return mData.get(key);
    }

    /** The platform's NAME (spelling as in ShareSDK). */
    public String getPlatformNname() {
        return mPlatformName;
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    /** "m", "f" or null. */
    public String getUserGender() {
        return get("gender");
    }
}
