/*
 * Shows the server's home page in an in-app WebView with JavaScript turned on; tapping the back
 * text closes the screen.
 */
package com.pelnolio.sxkj.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnolio.sxkj.AppConfig;
import com.pelnolio.sxkj.R;

/**
 * 网页：banner 点击后打开，显示服务器首页
 */
public class WebActivity extends AbsActivity {

    private WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void main() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView instead of an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        // The host is kept without a trailing "/", so one is added here to load the site root.
        mWebView.loadUrl(AppConfig.getInstance().getHost() + "/");
    }
}
