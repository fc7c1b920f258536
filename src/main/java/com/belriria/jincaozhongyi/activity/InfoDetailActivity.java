/*
 * Shows one news item in an embedded WebView: the item arrives as the "object" extra, and
 * ApiHttpUtils resolves its resource URL before loading.
 */
package com.belriria.jincaozhongyi.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.app_ret.AppInformationListResponse;
import com.belriria.utils.api.ApiHttpUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_info_datail)
public class InfoDetailActivity extends BaseActivity {

	@ViewInject(R.id.webview)
	private WebView webview;

	private AppInformationListResponse info;


	@Override
	protected void initHead() {
		setTitle(R.string.info_detail);
		setLeftBack();
	}


	@Override
	protected void initView() {
		info = (AppInformationListResponse) getIntent().getSerializableExtra("object");

		/**
		 * 所有跳转的链接都在此方法中回调
		 */
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Every link the page follows is loaded in this same WebView and true is returned,
				// so navigation never leaves the app for an external browser.
				view.loadUrl(url);//H5链接数据
				return true;

			}

		});

		webview.loadUrl(ApiHttpUtils.resolveUrl(info.getResourceUrl()));
	}

	@Override
	protected void apiMessage(int flag) {
	}

}
