/*
 * Starts H5 payment and logs its progress. pay builds the pay page address with the channel and
 * goods as query parameters and opens it in PayWebView from Unity's current activity. The other
 * methods only log steps or errors.
 */
package ybad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.pay.PayWebView;

public class PayHelper {
    // 从游戏的 Activity 打开 H5 支付页，订单作为支付地址的参数
    public static void pay(EnumUtil.PayType payType, OrderInfo orderInfo) {
        // buildUpon keeps any query already in PAY_URL and appends these after it, and each value
        // is percent-encoded, so a name such as 100 Gems arrives intact.
        String url = Uri.parse(InitManager.PAY_URL).buildUpon()
                .appendQueryParameter("pay_type", payType.name())
                .appendQueryParameter("goods_id", orderInfo.getGoodsId())
                .appendQueryParameter("goods_name", orderInfo.getGoodsName())
                .appendQueryParameter("goods_price", orderInfo.getGoodsPrice())
                .build().toString();
        LogUtil.d("pay " + url);
        // UnityPlayer.currentActivity must be set before pay is called, because the page is
        // started from it.
        Activity activity = SDKBridge.getUnityPlayerActivity();
        activity.startActivity(new Intent(activity, PayWebView.class).putExtra("url", url));
    }

    public static void onWebViewCreated() {
        LogUtil.d("支付页已打开");
    }

    public static void onClientLaunched() {
        LogUtil.d("已拉起支付客户端");
    }

    public static void reportError(String errMsg) {
        LogUtil.e("支付失败: " + errMsg);
    }
}
