// Stand-in for the YouMe voice engine's api class (voice chat, not on Maven Central). No audio and
// no network: init answers event 0 (init ok) and joinChannelSingleMode answers event 2 (joined),
// or event 3 (join failed) while the engine is not initialised (before init, after unInit),
// through the callback, posted on the main looper; the microphone mute and the joined channel
// are kept for getMicrophoneMute and isInChannel; the other calls do nothing.
package com.youme.voiceengine;

import android.os.Handler;
import android.os.Looper;

public class api {
    private static YouMeCallBackInterface sCallback;
    private static boolean sMicrophoneMute;
    private static String sChannel;
    private static boolean sInit;

    public static void SetCallback(YouMeCallBackInterface callback) {
        sCallback = callback;
    }

    /** Always 0 (success); onEvent(0, 0, "", "") follows. */
    public static int init(String appKey, String appSecret, int region, String extRegion) {
        sInit = true;
        postEvent(0, 0, "", "");
        return 0;
    }

    /** 0 and onEvent(2, 0, channelId, userId) once initialised; else -1 and onEvent(3, -1, ...). */
    public static int joinChannelSingleMode(String userId, String channelId, int role) {
        if (!sInit) {
            postEvent(3, -1, channelId, userId);
            return -1;
        }
        sChannel = channelId;
        postEvent(2, 0, channelId, userId);
        return 0;
    }

    public static void unInit() {
        sInit = false;
    }

    public static void setSpeakerMute(boolean mute) {
    }

    public static void setMicrophoneMute(boolean mute) {
        sMicrophoneMute = mute;
    }

    public static boolean getMicrophoneMute() {
        return sMicrophoneMute;
    }

    public static boolean isInChannel(String channelId) {
        return channelId.equals(sChannel);
    }

    public static void setVolume(int volume) {
    }

    public static void setWhiteUserList(String channelId, String userList) {
    }

    public static void leaveChannelAll() {
        sChannel = null;
    }

    // The callback is read when the event runs, so one cleared in between gets nothing.
    private static void postEvent(final int event, final int error, final String channel, final Object param) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                YouMeCallBackInterface callback = sCallback;
                if (callback != null) {
                    callback.onEvent(event, error, channel, param);
                }
            }
        });
    }
}
