// Stand-in for the YouMe voice engine's callback interface (voice chat, not on Maven Central).
package com.youme.voiceengine;

public interface YouMeCallBackInterface {
    void onEvent(int eventType, int error, String channelID, Object param);

    void onRequestRestAPI(int requestID, int errorCode, String query, String result);

    void onMemberChange(String channelID, MemberChange[] changes, boolean isUpdate);

    void onBroadcast(int eventType, String param1, String param2, String jsonParam, String msgBody);
}
