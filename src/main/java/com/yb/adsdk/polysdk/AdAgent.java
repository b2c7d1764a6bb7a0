/*
 * Base for ad placements. Subclasses implement init, load, show and close, and report each step
 * through setAdStatusChange, which records the latest status and logs it as the class name plus
 * the status. isCached reads that recorded status, and getUnityActivity gives subclasses the
 * game's current activity.
 */
package com.yb.adsdk.polysdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.LogUtil;

public abstract class AdAgent {
    public enum AdStatus {
        onLoadAdStart, onLoadAdFinished, onLoadAdError, onShowAd, onShowAdError, onClickAd, onCloseAd
    }

    public static class AdUnitProp {
        public String adKey;
    }

    // 创建广告的一方填入广告位
    public AdUnitProp mAdUnitProp = new AdUnitProp();
    /**
     * Only the latest status is kept, so isCached is true only while the last reported step was
     * onLoadAdFinished; a later onShowAd makes it false again.
     */
    private AdStatus adStatus;

    public abstract void init(Activity activity);

    public abstract boolean isReady();

    public abstract void loadAd();

    public abstract void loadAd(FrameLayout.LayoutParams layoutParams);

    public abstract void showAd();

    public abstract void closeAd();

    protected void setAdStatusChange(AdStatus status) {
        adStatus = status;
        LogUtil.d(getClass().getSimpleName() + " " + status);
    }

    protected boolean isCached() {
        return adStatus == AdStatus.onLoadAdFinished;
    }

    protected Activity getUnityActivity() {
        return SDKBridge.getUnityPlayerActivity();
    }
}
