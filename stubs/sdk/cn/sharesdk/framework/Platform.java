// Stand-in for ShareSDK's Platform (third-party sign-in). showUser "signs in" with the identity in
// the system properties sharesdk.userId, sharesdk.userName, sharesdk.userIcon, sharesdk.userGender
// ("m"/"f") and sharesdk.unionid; without sharesdk.userId the sign-in fails.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
    private final PlatformDb mDb;
    private PlatformActionListener mListener;

    protected Platform(String name) {
        mDb = new PlatformDb(name);
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * Signs in on a worker thread and reports to the listener on that thread.
     * The account argument is ignored.
     */
    public void showUser(String account) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener listener = mListener;
                String userId = System.getProperty("sharesdk.userId");
                if (userId == null || userId.isEmpty()) {
                    if (listener != null) {
                        listener.onError(Platform.this, 0,
                                new IllegalStateException("no sharesdk.userId set"));
                    }
                    return;
                }
                mDb.put("userID", userId);
                mDb.put("nickname", System.getProperty("sharesdk.userName"));
                mDb.put("icon", System.getProperty("sharesdk.userIcon"));
                mDb.put("gender", System.getProperty("sharesdk.userGender"));
                // Without a unionid of its own the user id serves, so a Wechat sign-in still has one.
                mDb.put("unionid", System.getProperty("sharesdk.unionid", userId));
                HashMap<String, Object> res = new HashMap<>();
                res.put("userID", userId);
                res.put("nickname", mDb.getUserName());
                if (listener != null) {
                    listener.onComplete(Platform.this, 0, res);
                }
            }
        }, "sharesdk-showUser").start();
    }
}
