/*
 * Shows one case's detail page in a WebView, built from the case number passed in the intent and
 * resolved through ApiHttpUtils.
 */
package com.belriria.jincaozhongyi.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.utils.api.ApiHttpUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_info_datail)
public class CaseDetailActivity extends BaseActivity {
    @ViewInject(R.id.webview)
    private WebView webview;
    private String caseNo;

    @Override
    protected void initHead() {
        setTitle("案例详情");
        setLeftBack();
    }

    @Override
    protected void initView() {
        caseNo = getIntent().getStringExtra("caseNo");
        // Links tapped in the page open in this same WebView, since the client loads them itself
        // and returns true.
        webview.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webview.loadUrl(ApiHttpUtils.resolveUrl("http://203.0.113.1/jincaozhongyi/api/case/caseDetail/" + caseNo));
    }

    /**
     * Nothing here goes through the handler, so no API flags need handling.
     */
    @Override
    protected void apiMessage(int what) {}

}
