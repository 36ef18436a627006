/*
 * A back-aware page that hosts one WebView, built in onCreateView with JavaScript on and loading
 * the "url" argument. onBackPressed steps back through the page history and returns false once
 * there is none, which leaves the back press to the activity.
 */
package com.pelnolio.sxkj.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页页面：显示参数 "url" 的网页，返回键先在网页历史里后退
 */
public class WebViewFragmnet extends BackHandledFragment {

    protected WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new WebView is built each time the view is created; subclasses reach it through this
        // protected field.
        mWebView = new WebView(getActivity());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView instead of an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getArguments().getString("url"));
        return mWebView;
    }

    @Override
    public boolean onBackPressed() {
        // The field is still null before onCreateView, and then the press is not used.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
