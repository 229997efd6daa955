package com.alnora.tv.mobile.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lesports.glivesportshk.R;
import com.alnora.tv.mobile.utils.StartActivityTool;

/**
 * Web page screen: loads the URL passed as StartActivityTool.CONTENT_ID, such as the checkout
 * page of an order or a page linked from the "me" tab. Back goes back in the page history first
 * and leaves the screen when there is none.
 */
public class AgreementActivity extends BaseActivity {

    private WebView mWebView;
    private String mUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement_layout;
    }

    @Override
    protected void initView() {
        mUrl = getIntent().getStringExtra(StartActivityTool.CONTENT_ID);
        mWebView = (WebView) findViewById(R.id.agreement_webview);
    }

    @Override
    protected void initListener() {
        // Links and redirects stay in this WebView instead of opening a browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        WebSettings settings = mWebView.getSettings();
        // Payment pages need JavaScript and web storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (mUrl != null && !mUrl.isEmpty()) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
