// Stand-in for the YouMe voice engine's native-library loader (voice chat, not on Maven Central).
// There is nothing to load.
package com.youme.voiceengine.mgr;

import android.content.Context;

public class YouMeManager {

    /** Always true. */
    public static boolean Init(Context context) {
        return true;
    }

    public static void Uninit() {
    }
}
