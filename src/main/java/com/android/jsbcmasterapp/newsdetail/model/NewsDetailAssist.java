/*
 * Abstract base for article-detail helpers bound to an AppCompatActivity; subclasses supply the
 * WebView. It holds reading-length counters, a WebJsAssist reference and a hide flag, and gives
 * empty lifecycle hooks.
 */
package com.android.jsbcmasterapp.newsdetail.model;

import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.android.jsbcmasterapp.activity.common.WebJsAssist;
import com.android.jsbcmasterapp.base.BaseAssist;

public abstract class NewsDetailAssist extends BaseAssist{

    public int articleLength;
    public int readLength;

    AppCompatActivity context;
    public WebJsAssist webJsAssist;

    public boolean isHide = false;

    /**
     * The constructor is package-private, so only classes in this package can create subclasses.
     */
    NewsDetailAssist(AppCompatActivity context){
        this.context=context;
    }

    public abstract WebView getWebView();

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }
}
