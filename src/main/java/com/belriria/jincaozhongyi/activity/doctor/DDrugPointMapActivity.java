/*
 * Shows a drug pickup address on a web map page inside a WebView. The address comes from the
 * launching intent and is put into a search URL, and a fixed default place is used when it is
 * empty.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_drug_point_map)
public class DDrugPointMapActivity extends BaseActivity {
    @ViewInject(R.id.webview)
    private WebView webview;

    private String address;

    @Override
    protected void initHead() {
        setTitle("取药点地址");
        setLeftBack();
    }

    @Override
    protected void initView() {
        WebSettings webSettings = webview.getSettings();
        // The map page needs JavaScript, DOM storage, database storage and geolocation enabled.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Callers must pass the address under the exact extra key "addess".
        address = getIntent().getStringExtra("addess");
        if (AppCommonMethod.isEmpty(address)) {
            address = "广东省深圳市";
        }
        webview.loadUrl("http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=" + address + "&c=340&searchFlag=bigBox&version=5&exptype=dep/vt=map/?fromhash=1");

    }

    /**
     * This screen makes no API requests, so there is nothing to handle.
     */
    @Override
    protected void apiMessage(int what) {

    }
}
