package com.bralenor.epmanager.ui.center;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.ui.base.BaseActivity;
import com.bralenor.epmanager.widegt.CustomTextView;

/**
 * 网页详情（通知、协议、客服）：加载"url"，标题取"title"，没有时取通知的"name"。
 * 返回时都带RESULT_OK，通知列表据此刷新已读状态。
 */
public class NewsDetails extends BaseActivity {

    CustomTextView mTitle;
    WebView mWebView;

    @Override
    public int setLayout() {
        return R.layout.aty_news_details;
    }

    @Override
    public void initView() {
        mTitle = (CustomTextView) findViewById(R.id.Title);
        mWebView = (WebView) findViewById(R.id.wv_News);

        String title = getIntent().getStringExtra("title");
        if (title == null) {
            title = getIntent().getStringExtra("name");
        }
        mTitle.setCenterTv(title, null);
        mTitle.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener() {
            @Override
            public void OnLeftImgClick() {
                super.OnLeftImgClick();
                setResult(RESULT_OK);
                finish();
            }
        });

        mWebView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本WebView中打开
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
