// Stand-in for Xiaomi's ad SDK banner (an ad service, not served by the registries).
// loadAd fails for an empty key; showAd puts a plain "AD" placeholder into the container.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Listeners are called synchronously; showAd clears the container, adds a full-width 50dp label
 * forwarding clicks to onAdClick, then reports render success and show.
 */
public class BannerAd {
    public interface BannerLoadListener {
        void onAdLoadFailed(int errorCode, String errorMsg);

        void onBannerAdLoadSuccess();
    }

    public interface BannerInteractionListener {
        void onRenderSuccess();

        void onRenderFail(int errorCode, String errorMsg);

        void onAdShow();

        void onAdDismiss();

        void onAdClick();
    }

    public void loadAd(String adKey, BannerLoadListener listener) {
        if (TextUtils.isEmpty(adKey)) {
            listener.onAdLoadFailed(-1, "empty ad key");
        } else {
            listener.onBannerAdLoadSuccess();
        }
    }

    public void showAd(Activity activity, ViewGroup container, BannerInteractionListener listener) {
        TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        ad.setOnClickListener(v -> listener.onAdClick());
        int height = Math.round(50 * activity.getResources().getDisplayMetrics().density);
        container.removeAllViews();
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        listener.onRenderSuccess();
        listener.onAdShow();
    }
}
