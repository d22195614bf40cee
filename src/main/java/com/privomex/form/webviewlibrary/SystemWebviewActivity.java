/*
 * Shows a single web page in the platform WebView, reading url, title and isGoToMain from the
 * launching intent. The layout is set in initData, and initLayout stays empty.
 */
package com.privomex.form.webviewlibrary;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.util.UserAgentUtil;

/**
 * 系统 WebView 打开网页（extras: url, title, isGoToMain）
 */
public class SystemWebviewActivity extends BaseActivity {

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_webview);
        String title = getIntent().getStringExtra("title");
        // A missing title extra becomes "" before it reaches the toolbar.
        setupToolbarWithBack((Toolbar) findViewById(R.id.toolbar), title == null ? "" : title, getIntent().getBooleanExtra("isGoToMain", false));
        WebView webView = (WebView) findViewById(R.id.webview);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("url");
        // The user agent is built from the target URL and set before loadUrl, so the first request
        // already sends it.
        webView.getSettings().setUserAgentString(UserAgentUtil.buildUserAgent(url, webView.getSettings()));
        webView.loadUrl(url);
    }
}
