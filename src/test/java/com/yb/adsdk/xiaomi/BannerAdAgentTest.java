/*
 * Drives BannerAdAgent against the stub ad SDK under Robolectric, where timed reloads run only
 * when idleSeconds advances the main looper clock. setUp resets AdTimerManager's static autoBanner
 * through reflection and points UnityPlayer.currentActivity at a fresh activity, because both are
 * statics that survive from one test to the next. The tests check banner width and gravity,
 * gravity taken from meta-data, click and close handling, refresh and retries. They read status
 * changes back from the log lines that AdAgent writes.
 */
package com.yb.adsdk.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.sdk.R;
import com.yb.adsdk.polysdk.AdTimerManager;
import com.yb.adsdk.polysdk.InitManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BannerAdAgentTest {
    private Activity game;
    private BannerAdAgent agent;

    @Before
    public void setUp() throws Exception {
        Field autoBanner = AdTimerManager.class.getDeclaredField("autoBanner");
        autoBanner.setAccessible(true);
        // The static flag outlives each test; resetting it keeps a startAutoBanner call in one
        // test from changing another test's behaviour.
        autoBanner.set(null, false);
        game = Robolectric.setupActivity(Activity.class);
        // The agent reaches its activity through this static, so it has to be set before loadAd.
        UnityPlayer.currentActivity = game;
        agent = new BannerAdAgent();
        // With a non-empty key the stub's loadAd succeeds at once.
        agent.mAdUnitProp.adKey = "banner-key";
    }

    private ViewGroup container() {
        return game.findViewById(R.id.hf_activity_banner_container);
    }

    private static void idleSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static boolean logged(String status) {
        // Matches the space-plus-status suffix that setAdStatusChange writes after the class name,
        // so it counts a status from any agent.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.endsWith(" " + status));
    }

    @Test
    public void preloadThenShowPutsFullWidthBannerAtBottomAndRefreshes() {
        // The stub reports load success synchronously, so isReady turns true right after loadAd
        // returns.
        assertFalse(agent.isReady());
        agent.loadAd();
        assertTrue(agent.isReady());
        agent.showAd();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container().getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, lp.gravity);
        // In portrait the banner is expected to span the full screen width.
        assertEquals(game.getResources().getDisplayMetrics().widthPixels, lp.width);
        View ad = container().getChildAt(0);
        assertEquals("AD", ((TextView) ad).getText().toString());
        // Advancing the 30-second refresh interval lets the scheduled reload put a new ad view in,
        // so a different child object is expected.
        idleSeconds(AdTimerManager.BANNER_REFRESH_SECONDS);
        assertNotSame(ad, container().getChildAt(0));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeBannerTakesItsShareOfTheWidth() {
        agent.loadAd();
        agent.showAd();
        int width = game.getResources().getDisplayMetrics().widthPixels;
        // In landscape the width is the T_BANNER_WIDTH share, rounded: 0.5 of 800 px gives 400.
        assertEquals(Math.round(width * InitManager.T_BANNER_WIDTH), container().getLayoutParams().width);
    }

    @Test
    public void metaDataTopPutsBannerAtTop() throws Exception {
        Bundle metaData = new Bundle();
        metaData.putString("sdk.banner.gravity", "TOP");
        // Writes meta-data into the shadow package info, so a manifest lookup of
        // sdk.banner.gravity returns TOP.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData = metaData;
        agent.loadAd();
        agent.showAd();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container().getLayoutParams()).gravity);
    }

    @Test
    public void clickReportsAndCloseHidesThenReloadsAfter30s() {
        agent.loadAd();
        agent.showAd();
        // The stub forwards the click to onAdClick, which the agent is expected to log as
        // onClickAd.
        container().getChildAt(0).performClick();
        assertTrue(logged("onClickAd"));
        // Visibility is checked on the container's parent, which is the view the agent hides and
        // shows.
        View bannerView = (View) container().getParent();
        agent.closeAd();
        assertEquals(View.INVISIBLE, bannerView.getVisibility());
        // The reload is due at 30 seconds: after 29 seconds the banner is still hidden, and one
        // more second brings it back.
        idleSeconds(29);
        assertEquals(View.INVISIBLE, bannerView.getVisibility());
        idleSeconds(1);
        assertEquals(View.VISIBLE, bannerView.getVisibility());
    }

    @Test
    public void failedLoadAndMissingActivityAreRetriedAfter5s() {
        // An empty key makes the stub fail at once, so onLoadAdError must appear in the log.
        agent.mAdUnitProp.adKey = "";
        agent.loadAd();
        assertTrue(logged("onLoadAdError"));
        // Restoring the key before the 5-second retry fires lets that retry succeed.
        agent.mAdUnitProp.adKey = "banner-key";
        idleSeconds(5);
        assertTrue(agent.isReady());

        BannerAdAgent early = new BannerAdAgent();
        early.mAdUnitProp.adKey = "banner-key";
        // With no activity, loadAd is expected not to load but still to schedule a retry, which
        // succeeds once the activity is back.
        UnityPlayer.currentActivity = null;
        early.loadAd();
        assertFalse(early.isReady());
        UnityPlayer.currentActivity = game;
        idleSeconds(5);
        assertTrue(early.isReady());
    }
}
