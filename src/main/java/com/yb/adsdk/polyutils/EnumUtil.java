/*
 * Names the H5 payment channels; PayHelper sends the chosen constant's name as the pay_type
 * parameter.
 */
package com.yb.adsdk.polyutils;

public class EnumUtil {
    public enum PayType {
        AliPayH5, WeChatH5
    }
}
