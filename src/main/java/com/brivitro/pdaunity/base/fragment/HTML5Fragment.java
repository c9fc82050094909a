/*
 * Fragment base that hosts an HTML5WebView from its own layout and renders caller-supplied HTML
 * body markup in it.
 */
package com.brivitro.pdaunity.base.fragment;

import android.view.View;

import com.brivitro.pdaunity.base.R;
import com.brivitro.pdaunity.base.widget.HTML5WebView;

public abstract class HTML5Fragment extends MvpFragment{


    private HTML5WebView mWebView;

    @Override
    protected int getContentView() {
        return R.layout.fragment_html5;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The web view stays null until initView runs, so getWebView and loadHtml must not be
        // called before the view is built.
        mWebView = (HTML5WebView) findViewById(R.id.webview);
    }

    public HTML5WebView getWebView() {
        return mWebView;
    }

    /**
     * 加载一个Html文本
     * @param html
     */
    public void loadHtml(String html) {
        // The wrapped page is loaded as UTF-8 text/html with null base and history URLs, so
        // relative links in the markup have no page base to resolve against.
        mWebView.loadDataWithBaseURL(null, getHtmlData(html), "text/html", "utf-8", null);
    }

    private String getHtmlData(String bodyHTML) {
        String head = "<head></head>";
        // The caller's text goes inside body as is, with an empty head.
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }
}
