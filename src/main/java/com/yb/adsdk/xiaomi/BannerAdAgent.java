/*
 * Runs a banner ad through the BannerAd object. loadAd creates that object, marks the agent
 * initialized once the Unity player activity exists, and requests an ad for mAdUnitProp.adKey. On
 * success the banner overlay is either hidden or, in auto-banner mode, shown. showAd inflates a
 * full-screen overlay onto the activity the first time, then sizes and positions its container and
 * passes it to BannerAd.showAd with the interaction listener. Callbacks report state through
 * setAdStatusChange and hand the agent back to AdTimerManager. The initialized flag gates showing
 * and closing, so loadAd must succeed in initializing before either does anything.
 */
package com.yb.adsdk.xiaomi;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.xiaomi.sdk.R;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.AdAgent;
import com.yb.adsdk.polysdk.AdTimerManager;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.polyutils.MetaValueUtils;

public class BannerAdAgent extends AdAgent {
    /**
     * Overlay root added to the Unity activity's content at most once; it stays null until the
     * first show, and hasBannerView only tests it for null.
     */
    private FrameLayout bannerView;
    /**
     * Set true only in initBanner, when the Unity activity is available, and never reset, so later
     * loads skip initBanner.
     */
    private boolean initialized = false;
    BannerAd bannerAd;

    /**
     * One shared listener passed to every BannerAd.showAd call; each callback turns an SDK event
     * into an AdStatus change.
     */
    private BannerAd.BannerInteractionListener interactionListener = new BannerAd.BannerInteractionListener() {
        @Override
        public void onRenderSuccess() {
            Log.d("BannerAdAgent", "onRenderSuccess: ");
        }

        @Override
        public void onRenderFail(int errorCode, String errorMsg) {
            // A render failure is reported as a show error, not a load error.
            setAdStatusChange(AdStatus.onShowAdError);
            LogUtil.d("onRenderFail errorCode "+errorCode+" errorMsg "+errorMsg);
        }

        @Override
        public void onAdShow() {
            Log.i("BannerAdActivity", "onBannerShow:");
            setAdStatusChange(AdStatus.onShowAd);
            // Runs after every shown banner, so each display passes this agent to
            // AdTimerManager.delayLoadBanner again.
            AdTimerManager.delayLoadBanner(BannerAdAgent.this);
        }

        @Override
        public void onAdDismiss() {
            Log.i("BannerAdActivity", "onBannerClose:");
            // Dismissal goes through closeAd, so it gets the same hiding, onCloseAd status and
            // delayed reload as an explicit close.
            closeAd();
        }

        @Override
        public void onAdClick() {
            Log.i("BannerAdActivity", "onBannerClicked:");
            setAdStatusChange(AdStatus.onClickAd);
        }
    };


    /**
     * Inflated with a null parent, then added as a MATCH_PARENT content view so it overlays the
     * whole activity; the container defaults to bottom-center.
     */
    private void createBannerView() {
        bannerView = (FrameLayout) SDKBridge.getUnityPlayerActivity().getLayoutInflater().inflate(R.layout.hf_activity_banner, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        SDKBridge.getUnityPlayerActivity().addContentView(bannerView, lp);
        FrameLayout bannerContainer = bannerView.findViewById(R.id.hf_activity_banner_container);
        String bannerPosition = MetaValueUtils.getMetaValue(SDKBridge.getUnityPlayerActivity(), "sdk.banner.gravity");
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        bannerContainer.setLayoutParams(bannerParams);
        // Only the exact meta value "TOP" moves the banner up; a missing or other value keeps it
        // at the bottom, and the constant-first equals avoids a null check.
        if ("TOP".equals(bannerPosition)) {
            bannerParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            bannerContainer.setLayoutParams(bannerParams);
        }
    }

    private boolean hasBannerView() {
        if (bannerView == null) {
            return false;
        }
        return true;
    }

    private void showBannerView() {
        if (!initialized) {
            LogUtil.e("横幅没有初始化!!!");
            return;
        }
        if (SDKBridge.getUnityPlayerActivity() != null) {
            if (!hasBannerView()) {
                createBannerView();
            }
        }
        // A banner hidden by closeAd or by a non-auto load is made visible again before the new ad
        // is attached.
        if (bannerView.getVisibility() == View.INVISIBLE) {
            bannerView.setVisibility(View.VISIBLE);
        }
        if (SDKBridge.getUnityPlayerActivity() != null) {
            if (hasBannerView()) {
                FrameLayout bannerContainer = bannerView.findViewById(R.id.hf_activity_banner_container);
                int mBannerDefaultWidth = getUnityActivity().getResources().getDisplayMetrics().widthPixels; // 强制填充父容器的宽度

                // In landscape the screen width is scaled by InitManager.T_BANNER_WIDTH and
                // rounded; if it were 0.5, a 2400-pixel width would give a 1200-pixel container.
                if (getUnityActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 设置横屏模式，宽度设置值
                    mBannerDefaultWidth = Math.round(mBannerDefaultWidth * InitManager.T_BANNER_WIDTH);
                }
                // These new LayoutParams replace the ones set in createBannerView, so the gravity
                // and the TOP override must be applied again here.
                FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(mBannerDefaultWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                bannerContainer.setLayoutParams(bannerParams);

                String bannerPosition = MetaValueUtils.getMetaValue(SDKBridge.getUnityPlayerActivity(), "sdk.banner.gravity");
                if ("TOP".equals(bannerPosition)) { // 设置顶部显示案例
                    bannerParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    bannerContainer.setLayoutParams(bannerParams);
                }
                bannerAd.showAd(SDKBridge.getUnityPlayerActivity(), bannerContainer, interactionListener);
            }
        }
    }

    @Override
    public void init(Activity activity) {

    }

    @Override
    public boolean isReady() {
        return isCached();
    }

    @Override
    public void loadAd() {
        // The BannerAd object is created once and reused for every later load.
        if (bannerAd == null) {
            bannerAd = new BannerAd();
        }
        // initBanner can fail when no Unity activity exists; the second check then stops this load
        // and leaves the retry that initBanner scheduled.
        if (!initialized) {
            initBanner();
        }
        if (!initialized) {
            return;
        }
        setAdStatusChange(AdStatus.onLoadAdStart);
        bannerAd.loadAd(mAdUnitProp.adKey, new BannerAd.BannerLoadListener() {
            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                Log.e("BannerAdAgent", "errorCode " + errorCode + " errorMsg " + errorMsg);
                setAdStatusChange(AdStatus.onLoadAdError);
                // Every load failure hands this agent to SDKBridge.delayLoadBanner with a delay
                // argument of 5.
                SDKBridge.delayLoadBanner(BannerAdAgent.this, 5);
            }

            @Override
            public void onBannerAdLoadSuccess() {
                setAdStatusChange(AdStatus.onLoadAdFinished);
                // In auto-banner mode a fresh ad is shown at once; otherwise any existing overlay
                // is hidden until showAd is called.
                if (!AdTimerManager.isAutoBanner()) {
                    if (bannerView != null) {
                        bannerView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    showAd();
                }
            }
        });
    }

    @Override
    public void loadAd(FrameLayout.LayoutParams layoutParams) {
        loadAd();
    }

    @Override
    public void showAd() {
        // Auto-banner mode is started before showing; onBannerAdLoadSuccess reads it through
        // isAutoBanner.
        AdTimerManager.startAutoBanner();
        showBannerView();
    }

    @Override
    public void closeAd() {
        LogUtil.d("关闭横幅");

        // Before initialization a close does nothing: no hiding, no status change and no reload.
        if (!initialized) {
            return;
        }
        if(bannerView != null){
            bannerView.setVisibility(View.INVISIBLE);
        }
        setAdStatusChange(AdStatus.onCloseAd);
        // Closing always hands the agent to AdTimerManager.delayLoadBanner with a delay argument
        // of 30.
        AdTimerManager.delayLoadBanner(this, 30);
    }

    private void initBanner() {
        // initOrigin is called on every attempt, including attempts that fail for lack of an
        // activity.
        AdTimerManager.initOrigin(this);
        if (SDKBridge.getUnityPlayerActivity() == null) {
            Log.e("BannerAdActivity", "init failed, unityActivity is null");
            SDKBridge.delayLoadBanner(this, 5);
            return;
        }
        initialized = true;
    }
}
