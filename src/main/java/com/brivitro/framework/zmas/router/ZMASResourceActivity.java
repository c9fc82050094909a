/*
 * Shows a page from the monitoring server in a full-screen WebView. The base address comes from
 * CatManager and the path from the data URI of the launching intent.
 */
package com.brivitro.framework.zmas.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivitro.framework.zmas.cat.CatManager;

/**
 * 监控资源页(路由 https://zmas.brivitro.com/versions/index.html): 打开监控服务上同一路径的页面
 * ({server}zmas/versions/index.html)
 */
public class ZMASResourceActivity extends Activity {

    public static final String DEFAULT_PATH = "versions/index.html";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("ZMAS");
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        String server = CatManager.getInstance().getServer();
        // With no server configured the activity closes immediately.
        if (server == null) {
            finish();
            return;
        }
        Uri data = getIntent().getData();
        // The leading slash is stripped, and a missing or bare "/" path falls back to
        // DEFAULT_PATH. Example: the path "/a/b.html" loads {server}zmas/a/b.html.
        String path = data != null && data.getPath() != null && data.getPath().length() > 1
                ? data.getPath().substring(1) : DEFAULT_PATH;
        mWebView.loadUrl(server + "zmas/" + path);
    }

    public WebView getWebView() {
        return mWebView;
    }
}
