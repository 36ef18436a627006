package com.pelnolio.sxkj.fragment;

/**
 * 排行榜网页：同 WebViewFragmnet，切换标签时重新加载
 */
public class RankWebViewFragmnet extends WebViewFragmnet {

    /**
     * (Re)loads the page given in the "url" argument.
     */
    public void loadH5() {
        if (mWebView != null) {
            mWebView.loadUrl(getArguments().getString("url"));
        }
    }
}
