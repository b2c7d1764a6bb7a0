/*
 * Checks PayActivity, the goods panel opened over the game. It shows the goods from intent extras
 * and switches the selected image between the two channel buttons. On confirm it starts PayWebView
 * through the game activity and finishes itself. The test reads the payment address back from the
 * started intent and compares its query with the order. The agreement link and close button are
 * checked for a browser intent, finishing and a log line.
 */
package com.yb.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.yb.adsdk.R;
import com.yb.adsdk.polysdk.InitManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private Activity game;
    private PayActivity panel;

    @Before
    public void setUp() {
        game = Robolectric.setupActivity(Activity.class);
        // Confirm starts PayWebView through this activity, and confirm() reads the started intent
        // back from it.
        UnityPlayer.currentActivity = game;
        Intent intent = new Intent(game, PayActivity.class)
                .putExtra("goods_id", "g1").putExtra("goods_name", "100 Gems").putExtra("goods_price", "6");
        panel = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    private int image(int id) {
        // Compares drawable resource ids, because selection shows up as a swapped image rather
        // than as a view state.
        return shadowOf(((ImageView) panel.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Uri confirm() {
        panel.findViewById(R.id.btnConfirm).performClick();
        // The intent is taken from the game activity, not from the panel, which matches
        // PayHelper.pay starting it from Unity's current activity.
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(PayWebView.class.getName(), next.getComponent().getClassName());
        assertTrue(panel.isFinishing());
        return Uri.parse(next.getStringExtra("url"));
    }

    @Test
    public void showsGoodsAndPaysWithAlipay() {
        assertEquals("100 Gems", ((TextView) panel.findViewById(R.id.yl_text_goods_name)).getText().toString());
        // The price gets a yuan sign in front: 6 becomes ¥6.
        assertEquals("¥6", ((TextView) panel.findViewById(R.id.yl_text_goods_price)).getText().toString());
        TextView high = panel.findViewById(R.id.yl_text_goods_high_price);
        // A crossed-out reference price is expected at twice the price, printed as a float: 6
        // gives 12.0.
        assertEquals("12.0", high.getText().toString());
        assertTrue((high.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // bg_xuanze_wx starts out selected, before any tap.
        assertEquals(R.drawable.pay_btn_s, image(R.id.bg_xuanze_wx));

        panel.findViewById(R.id.btnAliPay).performClick();
        assertEquals(R.drawable.pay_btn_s, image(R.id.bg_xuanze_ali));
        assertEquals(R.drawable.pay_btn_n, image(R.id.bg_xuanze_wx));
        Uri url = confirm();
        // pay_type carries the enum constant name, AliPayH5 after the btnAliPay tap.
        assertEquals("AliPayH5", url.getQueryParameter("pay_type"));
        assertEquals("g1", url.getQueryParameter("goods_id"));
        assertEquals("100 Gems", url.getQueryParameter("goods_name"));
        assertEquals("6", url.getQueryParameter("goods_price"));
    }

    @Test
    public void wechatTapSwapsBack() {
        panel.findViewById(R.id.btnAliPay).performClick();
        panel.findViewById(R.id.btnWxPay).performClick();
        assertEquals(R.drawable.pay_btn_n, image(R.id.bg_xuanze_ali));
        assertEquals(R.drawable.pay_btn_s, image(R.id.bg_xuanze_wx));
        // The last tap wins: after btnAliPay and then btnWxPay, the order goes out as WeChatH5.
        assertEquals("WeChatH5", confirm().getQueryParameter("pay_type"));
    }

    @Test
    public void agreementOpensBrowserAndCloseFinishes() {
        panel.findViewById(R.id.agreement).performClick();
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The agreement is expected to open USER_AGREEMENT_URL through an ACTION_VIEW intent
        // started from the game activity.
        assertEquals(InitManager.USER_AGREEMENT_URL, browser.getDataString());

        panel.findViewById(R.id.btn_close).performClick();
        assertTrue(panel.isFinishing());
        // Close is expected to log HCompat::payBtnClose as well as finish.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("HCompat::payBtnClose")));
    }
}
