/*
 * Thin wrappers over Android logging under one shared tag, plus a short toast helper.
 */
package com.yb.adsdk.polyutils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class LogUtil {
    private static final String TAG = "YBSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Logs under the caller's tag, so these lines do not appear under a filter on the shared tag.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    /**
     * Toast needs a thread with a Looper, usually the main thread, or makeText throws.
     */
    public static void exShowToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
