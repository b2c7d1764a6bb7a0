/*
 * Holds tunable settings as mutable statics: the share of screen width a landscape banner takes,
 * and the agreement and pay page addresses.
 */
package com.yb.adsdk.polysdk;

public class InitManager {
    // 横屏时横幅占屏幕宽度的比例
    public static float T_BANNER_WIDTH = 0.5f;
    public static String USER_AGREEMENT_URL = "https://shop.example/agreement.html";
    public static String PAY_URL = "https://shop.example/h5pay";
}
