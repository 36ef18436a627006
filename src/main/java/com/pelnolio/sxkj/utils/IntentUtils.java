/*
 * Opens GameActivity from any context with three extras: the room id, the isMs flag and the room
 * type.
 */
package com.pelnolio.sxkj.utils;

import android.content.Context;
import android.content.Intent;

import com.pelnolio.sxkj.activity.GameActivity;

/**
 * 页面跳转
 */
public class IntentUtils {

    /**
     * Opens the game room. type: 1 match, 2 create, 3 join.
     */
    public static void intentGameActivity(Context context, String roomid, boolean isMs, int type) {
        Intent intent = new Intent(context, GameActivity.class);
        // These extra keys are what GameActivity reads. GameTest.enter builds the same three
        // extras by hand, so a renamed key must change in both places.
        intent.putExtra("roomid", roomid);
        intent.putExtra("isMs", isMs);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
