/*
 * Schedules banner reloads on the main thread. delayLoadBanner records the agent and reposts one
 * shared Runnable, which calls loadAd on that agent when it fires. autoBanner is a flag that only
 * startAutoBanner sets.
 */
package com.yb.adsdk.polysdk;

import android.os.Handler;
import android.os.Looper;

public class AdTimerManager {
    public static final int BANNER_REFRESH_SECONDS = 30;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static AdAgent origin;
    private static boolean autoBanner = false;
    // 同一时间只等一次重新加载
    private static final Runnable reload = () -> origin.loadAd();

    public static void initOrigin(AdAgent agent) {
        origin = agent;
    }

    public static void delayLoadBanner(AdAgent agent, int seconds) {
        origin = agent;
        // Removing the pending run first makes a new request replace the old one: asking for 30
        // and then 5 seconds gives a single reload at 5 seconds. It uses whichever agent is in
        // origin when it fires.
        handler.removeCallbacks(reload);
        handler.postDelayed(reload, seconds * 1000L);
    }

    public static void delayLoadBanner(AdAgent agent) {
        delayLoadBanner(agent, BANNER_REFRESH_SECONDS);
    }

    public static void startAutoBanner() {
        autoBanner = true;
    }

    public static boolean isAutoBanner() {
        return autoBanner;
    }
}
