/*
 * Shows one information item's detail page in a WebView. initView reads the
 * AppInformationListResponse passed under the intent extra "object" and loads a page address built
 * from its information number, passed through ApiHttpUtils.resolveUrl. The WebViewClient loads
 * each link the page follows into the same WebView instead of letting the system open another app.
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

/**
 * 资讯详情
 */
@ContentView(R.layout.activity_information_datail)
public class InfotmationDetailActivity extends BaseActivity {
	@ViewInject(R.id.webview)
	private WebView webview;
	private AppInformationListResponse info;

	@Override
	protected void initHead() {
		setTitle("资讯详情");
		setLeftBack();
	}

	@Override
	protected void initView() {
		info = (AppInformationListResponse) getIntent().getSerializableExtra("object");
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webview.loadUrl(ApiHttpUtils.resolveUrl("http://203.0.113.10/jincaozhongyi/wap/" + "information.do?" + "informationNo=" + info.getInformationNo()));
	}

	@Override
	protected void apiMessage(int what) {
	}
}
