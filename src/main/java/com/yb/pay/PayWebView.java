/*
 * Opens the payment URL from the "url" extra in a WebView, sending a Referer header, and sends
 * app-scheme links on to external clients. shouldOverrideUrlLoading keeps http and https pages in
 * the WebView. It launches alipays: and weixin: links with an ACTION_VIEW intent, and treats any
 * other scheme as a payment error that is reported before the activity closes. After a page loads,
 * injected script sends the body's innerHTML to the local_obj bridge. JsInterface reports an error
 * and closes when that body starts with "10". PayHelper is told when the WebView is set up and
 * when a client app is launched.
 */
package com.yb.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.yb.adsdk.polyutils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import ybad.PayHelper;
import ybad.StringUtil;

public class PayWebView extends AppCompatActivity {
    private WebView webView;
    /**
     * isRedirect becomes true when a page starts and false when a link is intercepted, and
     * onPageFinished posts the body only when it is true and isOver is false.
     */
    boolean isRedirect = false, isPageOk = false, isOver = false;

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOver = false;
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            private void showPayError(String errMsg) {
                PayHelper.reportError(errMsg);
                LogUtil.exShowToast(PayWebView.this, errMsg);
                finish();
            }
            private void showInstallClientError(String errMsg) {
                PayHelper.reportError(errMsg);
                LogUtil.exShowToast(PayWebView.this, errMsg);
                finish();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                LogUtil.d(url);
                // A link handed to an app starts no page, so the flag stays false until a real
                // page load sets it again.
                isRedirect = false;
                // Returning false lets the WebView load ordinary web pages itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // startActivity throws when no app handles the scheme; that case becomes an
                // install-client error, and the link is consumed either way.
                if (url.startsWith("alipays:") || url.startsWith("weixin:")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                        PayHelper.onClientLaunched();
                    }
                    catch (Exception e) {
                        LogUtil.e("请检查是否安装客户端", e);
                        runOnUiThread(() -> showInstallClientError("请检查是否安装客户端"));
                    }
                    return true;
                }
                // Any other scheme counts as a payment failure: it is reported to PayHelper, shown
                // as a toast and closes the activity.
                String errorMsg = "支付错误:" + url;
                LogUtil.e(errorMsg);
                runOnUiThread(() -> showPayError(errorMsg));
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isRedirect = true;
                isPageOk = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.d(url);
                if (isRedirect && !isOver) {
                    LogUtil.d("已经达到最终目的地");
                    // The script calls the local_obj bridge registered below, passing the whole
                    // body markup to JsInterface.showSource.
                    view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('body')[0].innerHTML);");
                }
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", "shop.example");

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        webView.loadUrl(url, extraHeaders);
        //注册JsInterface，页面脚本通过local_obj回传页面内容
        webView.addJavascriptInterface(new JsInterface(), "local_obj");
        setContentView(webView);
        PayHelper.onWebViewCreated();
    }

    final class JsInterface {
        private void showErrorAndFinish(String error) {
            PayHelper.reportError(error);
            LogUtil.exShowToast(PayWebView.this, error);
            finish();
            overridePendingTransition(0, 0);
        }

        /**
         * Bridge methods run on a WebView background thread, so the toast and finish are posted
         * back with runOnUiThread.
         */
        @JavascriptInterface  //注明该调用的是java代码提供的接口
        @SuppressLint("JavascriptInterface")
        public void showSource(String html) {
            // An empty body is ignored, and a body that does not start with "10" leaves the page
            // open.
            if (StringUtil.isEmpty(html))
                return;
            if (html.startsWith("10")) {
                String errMsg = "支付错误:" + html;
                LogUtil.e(errMsg);
                runOnUiThread(() -> showErrorAndFinish(errMsg));
            }
        }
    }
}
