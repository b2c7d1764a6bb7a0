/*
 * Holds a global paying flag, which IsPay sets to true.
 */
package com.yb.adsdk.polysdk;

public class UnclockSplashManager {
    // 支付进行中
    public static boolean isPaying = false;

    public static void IsPay() {
        isPaying = true;
    }
}
