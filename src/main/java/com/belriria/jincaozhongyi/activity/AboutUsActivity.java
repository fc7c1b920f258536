/*
 * Shows a fixed about-us page: initView builds a short HTML string and renders it into a TextView
 * through Html.fromHtml, and the back button closes the screen through AppManager. It overrides
 * the BaseActivity hooks for the header, the view and API messages, and makes no network calls.
 */
package com.belriria.jincaozhongyi.activity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {

	@ViewInject(R.id.tv_content) private TextView tv_content;
	@ViewInject(R.id.tv_time) private TextView tv_time;
	
	@OnClick({R.id.btn_back})
	protected void selectOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// The screen is closed through AppManager's killActivity with this class rather than
			// by calling finish() directly.
			AppManager.getInstance().killActivity(AboutUsActivity.class);
			break;
		}
	}

	@Override
	protected void initHead() {
		setLeftBack();
		setTitle(R.string.system_set_about_us);
	}

	@Override
	protected void initView() {
		// The markup uses only span and br tags, and Html.fromHtml turns each br into a line
		// break, so each numbered item starts on its own line.
		String body = "<html><body>" +
				"<span>" +
				"青禾堂注册于国家级自贸区——深圳前海，是国内目前唯一一家互联网中医平台，随着移动智能终端的广泛应用，移动终端正向功能化、规模化、定制化、平台开放化的方向发展。" +
				"<br/>" +
				"青禾堂借助移动终端应用平台，能够实现：<br/>" +
				"1、线上医患预约、线下面诊；<br/>" +
				"2、中医电子处方、线上标价；用户线上支付；<br/>" +
				"3、线下高品质代配代煎，APP平台对用户开放后台简要图像；<br/>" +
				"4、用户限时送药上门；<br/>" +
				"青禾堂致力于提升中药材品质、专注互联网+技术与中医药的深度融合，" +
				"支持中医药科学理论体系发展、坚定弘扬中医药传统文化！" +
				"国药利民，功在千秋！" +
				"</span>" +
				"</body></html>";
		
		
		tv_content.setText(Html.fromHtml(body));
	}

	/**
	 * No request is sent from this screen, so there is no message type to handle.
	 */
	@Override
	protected void apiMessage(int type) {
		
	}

}
