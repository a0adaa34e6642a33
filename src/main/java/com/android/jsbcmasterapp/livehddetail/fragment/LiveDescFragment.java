/*
 * Shows a room description either as plain text or as HTML in an X5WebView, chosen by isWebDesc.
 * Summary and isWebDesc are read only in onCreateView, so they must be set before it runs.
 */
package com.android.jsbcmasterapp.livehddetail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.view.X5WebView;

public class LiveDescFragment extends BaseFragment{
    public String Summary;
    private RelativeLayout desc_content;
    public boolean isWebDesc;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(Res.getLayoutID("livedesc_layout"),container,false);
        desc_content = (RelativeLayout) getView(view, Res.getWidgetID("desc_content"));
        TextView desctitle_tv=(TextView) getView(view, Res.getWidgetID("desctitle_tv"));
        TextView desc_tv=(TextView) getView(view, Res.getWidgetID("desc_tv"));
        // The web view is always created and added, and it is hidden in text mode.
        X5WebView webView = new X5WebView(getActivity());
        desc_content.addView(webView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        boolean isWebDesc=this.isWebDesc;
        desctitle_tv.setVisibility(View.GONE);
        desc_tv.setVisibility(isWebDesc ? View.GONE : View.VISIBLE);
        webView.setVisibility(isWebDesc ? View.VISIBLE : View.GONE);
        // The text view receives Summary even when it is hidden.
        desc_tv.setText(Summary);
        if (isWebDesc) {
            // Both base and history URL are null, and Summary is rendered as UTF-8 HTML.
            webView.loadDataWithBaseURL(null, Summary, "text/html", "utf-8", null);
        }
        return view;
    }
}
