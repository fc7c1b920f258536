/*
 * Shows one system message, passed as the "object" extra: its name becomes the title and its
 * content fills the single text view.
 */
package com.belriria.jincaozhongyi.activity;

import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.MessBean;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 系统消息：标题是消息名，下面是内容
 */
@ContentView(R.layout.activity_mess_system)
public class MessSystemActivity extends BaseActivity {

	@ViewInject(R.id.tv_content)
	private TextView tv_content;

	@Override
	protected void initHead() {
		setLeftBack();
	}

	@Override
	protected void initView() {
		// The extra is required, because it is dereferenced with no null check. initHead sets no
		// title, so the title comes only from here.
		MessBean mess = (MessBean) getIntent().getSerializableExtra("object");
		setTitle(mess.getName());
		tv_content.setText(mess.getContent());
	}

	@Override
	protected void apiMessage(int what) {
	}
}
