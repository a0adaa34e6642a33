/*
 * Hosts the text-and-image interaction page of a live broadcast in a web view that is built in
 * code and placed in a container from the layout. The public url field must be set before the view
 * is created, because onCreateView loads it directly. Until the first page finishes loading,
 * tapped links load in this same view. Once onPageFinished sets the flag, later navigations are
 * dropped. On each finished page the fragment calls the page's litchiNewsBridgeComplete function,
 * and the fragment itself is exposed to page script as jsbridge.
 */
package com.android.jsbcmasterapp.modules.lives.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Timer;

/**
 * @描述   直播的图文互动频道
 */
public class TextLiveFragment extends BaseFragment {

    public String url;
    private boolean isLoadFinish;
    private Timer timer;
    private Handler handler;

    private RelativeLayout rl_content;//容器
    private X5WebView livetext_webview;//直播图文互动

    public TextLiveFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.getLayoutID("live_textinteract_layout"), container, false);
        rl_content = view.findViewById(Res.getWidgetID("rl_content"));
        // The web view is created with the hosting activity, so this must run while the fragment
        // is attached.
        livetext_webview = new X5WebView(getActivity());
        rl_content.addView(livetext_webview, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //设置是否开启JavaScript脚本支持
        livetext_webview.getSettings().setJavaScriptEnabled(true);
        // Page script can reach this fragment's @JavascriptInterface methods under the name
        // jsbridge.
        livetext_webview.addJavascriptInterface(this, "jsbridge");
        livetext_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }
        });
        //使自己成为一名浏览器
        livetext_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                           SslError sslError) {
                //证书错误时不继续加载
                sslErrorHandler.cancel();
            }

            // Returning true stops the web view from navigating by itself: before the first finish
            // the link is loaded explicitly here, and after that it is simply ignored.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                //不再加载外部url
                if (!isLoadFinish) {
                    webView.loadUrl(s);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The flag is never cleared by this class, so after the first finished page it
                // switches link handling for the rest of the fragment's life.
                isLoadFinish = true;
                // Runs page-side script through a javascript: URL, once for every finished page.
                view.loadUrl("javascript:litchiNewsBridgeComplete()");
                super.onPageFinished(view, url);
            }
        });

        livetext_webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                livetext_webview.getHitTestResult().getType();
                return false;
            }
        });
        // url is read here, so it must already be assigned on the fragment.
        livetext_webview.loadUrl(url);
        return view;
    }

    /**
     * Page script can call this as jsbridge.litchiNewsBridge because of the annotation and the
     * interface registered in onCreateView.
     */
    @JavascriptInterface
    public void litchiNewsBridge(final String value) {

    }

}
