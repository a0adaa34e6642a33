package com.android.jsbcmasterapp.activity.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.WebJsAssist;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.type.WebBean;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5 内核网页（WebJSActivity webtype 1、外链栏目）：参数 "url"，或 "id"（外链稿件，先取 LINK_DETAIL 的 url）；
 * 注册 JS 桥 WebJsAssist（ConstData.WEB_JS），返回键先回退网页历史
 */
public class X5WebFragment extends BaseFragment {

    private X5WebView webView;
    private ProgressBar progressBar;
    private WebJsAssist webJsAssist;
    private String url;
    private String id;

    @Override
    protected int getLayoutId() {
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null));
        if (view_line != null) {
            view_line.setVisibility(View.VISIBLE);
        }
        return Res.getLayoutID("x5_web_fragment_layout");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
            id = getArguments().getString("id");
        }
        FrameLayout webLayout = (FrameLayout) view.findViewById(Res.getWidgetID("x5_web_container"));
        progressBar = (ProgressBar) view.findViewById(Res.getWidgetID("x5_web_progress"));

        webView = new X5WebView(getActivity());
        webLayout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String loadUrl) {
                if (loadUrl.startsWith("http://") || loadUrl.startsWith("https://")) {
                    return false;
                }
                // tel:、mailto: 等交给系统处理
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(loadUrl)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书无效时不继续加载
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String finishUrl) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, finishUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (tv_title != null && !TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    tv_title.setText(title);
                }
                super.onReceivedTitle(view, title);
            }
        });
        webJsAssist = new WebJsAssist(getActivity(), webView);
        webView.addJavascriptInterface(webJsAssist, ConstData.WEB_JS);

        if (JsonUtils.checkStringIsNull(url)) {
            webView.loadUrl(url);
        } else if (JsonUtils.checkStringIsNull(id) && !"0".equals(id)) {
            obtainLink();
        }
    }

    /**
     * 外链稿件：取链接地址后加载
     */
    private void obtainLink() {
        HomBiz.getInstance().obtainLink(getActivity(), id, new OnHttpRequestListener<WebBean>() {
            @Override
            public void onResult(int code, String msg, WebBean bean) {
                if (webView == null || getActivity() == null) {
                    return;
                }
                if (bean != null && JsonUtils.checkStringIsNull(bean.url)) {
                    url = bean.url;
                    if (tv_title != null && JsonUtils.checkStringIsNull(bean.title)) {
                        tv_title.setText(bean.title);
                    }
                    webView.loadUrl(url);
                } else {
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.showToast(getActivity(), Res.getString("no_net"));
                }
            }
        });
    }

    /**
     * 网页要求显示/隐藏标题栏（needShowNavBar，1 显示）
     */
    @Override
    public void hideNavBar(int isShow) {
        if (linear_bar != null) {
            linear_bar.setVisibility(isShow == 1 ? View.VISIBLE : View.GONE);
        }
        if (view_line != null) {
            view_line.setVisibility(isShow == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 返回：网页能后退时先后退，返回 false 表示已处理
     */
    @Override
    public boolean back() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webJsAssist != null) {
            webJsAssist.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (webJsAssist != null) {
            webJsAssist.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
