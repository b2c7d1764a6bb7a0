/*
 * Gives SDK code the activity Unity currently holds and forwards banner reload delays to
 * AdTimerManager, so callers need no engine import.
 */
package com.yb.adsdk.polybridge;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.yb.adsdk.polysdk.AdAgent;
import com.yb.adsdk.polysdk.AdTimerManager;

public class SDKBridge {
    public static Activity getUnityPlayerActivity() {
        return UnityPlayer.currentActivity;
    }

    public static void delayLoadBanner(AdAgent agent, int seconds) {
        AdTimerManager.delayLoadBanner(agent, seconds);
    }
}
