/*
 * Shows the web page from the "url" extra, with the "title" extra as the heading, and keeps every
 * link clicked in the page inside the same WebView. Both the first URL and each followed link pass
 * through ApiHttpUtils.resolveUrl before loading.
 */
package com.belriria.jincaozhongyi.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.utils.api.ApiHttpUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 网页：传入 "title" 与 "url"，页内链接也在本页打开
 */
@ContentView(R.layout.activity_info_datail)
public class WebViewActivity extends BaseActivity {

	@ViewInject(R.id.webview)
	private WebView webview;

	@Override
	protected void initHead() {
		setTitle(getIntent().getStringExtra("title"));
		setLeftBack();
	}

	@Override
	protected void initView() {
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(ApiHttpUtils.resolveUrl(url));
				// Returning true tells the WebView that this method has handled the load, so the
				// link opens here after being resolved.
				return true;
			}
		});
		webview.loadUrl(ApiHttpUtils.resolveUrl(getIntent().getStringExtra("url")));
	}

	@Override
	protected void apiMessage(int what) {
	}
}
