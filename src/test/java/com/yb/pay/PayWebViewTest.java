/*
 * Checks PayWebView, the page that loads the H5 payment address. It reads url from the intent,
 * loads it with a Referer header, registers a JavaScript bridge named local_obj and routes links
 * by scheme. The test takes the WebView as the first child of the content frame and gets its
 * WebViewClient from the Robolectric shadow, then calls the client's callbacks directly. Errors
 * are read back from the latest toast and from whether the activity is finishing.
 */
package com.yb.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class PayWebViewTest {
    private static final String URL = "https://shop.example/h5pay?pay_type=WeChatH5&goods_id=g1";
    private PayWebView page;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void setUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayWebView.class).putExtra("url", URL);
        page = Robolectric.buildActivity(PayWebView.class, intent).setup().get();
        // Expects the WebView to be the whole content view, so it is child 0 of
        // android.R.id.content.
        webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        client = shadowOf(webView).getWebViewClient();
    }

    private void showSource(String html) throws Exception {
        Object jsInterface = shadowOf(webView).getJavascriptInterface("local_obj");
        Method showSource = jsInterface.getClass().getMethod("showSource", String.class);
        // The bridge object's class may not be public, so the test calls setAccessible before
        // invoking the method.
        showSource.setAccessible(true);
        showSource.invoke(jsInterface, html);
    }

    @Test
    public void loadsPayUrlAndHandsPaymentToClientApp() {
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        // The Referer is expected to be the host of the pay address.
        assertEquals("shop.example", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
        assertNotNull(shadowOf(webView).getJavascriptInterface("local_obj"));
        // An alipays link returns true, so the WebView does not load it; an ACTION_VIEW intent
        // hands it on instead, and the page stays open.
        assertTrue(client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startApp?x=1"));
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("alipays://platformapi/startApp?x=1", view.getDataString());
        assertFalse(page.isFinishing());
    }

    @Test
    public void webLinksStayAndOtherLinksFail() {
        // http and https links return false, so the WebView loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://shop.example/a"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://shop.example/b"));
        // Any other scheme returns true, shows a 支付错误: toast with the link and closes the page.
        assertTrue(client.shouldOverrideUrlLoading(webView, "ftp://shop.example/c"));
        assertEquals("支付错误:ftp://shop.example/c", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void finishedPageHandsBodyToServerErrorCheck() throws Exception {
        client.onPageStarted(webView, URL, null);
        client.onPageFinished(webView, URL);
        // When the page finishes, the client loads a javascript: call that passes the page body to
        // local_obj.showSource.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:window.local_obj.showSource("));

        // An empty body counts as no error: no toast, and the page stays open.
        showSource("");
        assertNull(ShadowToast.getLatestToast());
        assertFalse(page.isFinishing());
        // This non-empty body is shown as a payment error and closes the page.
        showSource("1001 order expired");
        assertEquals("支付错误:1001 order expired", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
