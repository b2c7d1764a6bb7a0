package com.yb.adsdk.polyutils;

import android.content.Context;

public class UIUtils {
    /**
     * Divides by screen density and rounds: 300 px at density 2.0 gives 150, and 3 px at 2.0 gives
     * 1.5, which rounds to 2.
     */
    public static int px2dip(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
