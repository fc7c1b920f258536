/*
 * Hosts a tab host with a single tab that runs AppRecentActivity under the recent_title label and
 * the icon_mess icon. This screen sets no header of its own and makes no API calls.
 */
package com.belriria.jincaozhongyi.activity;

import android.content.Intent;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.activity.doctor.AppRecentActivity;
import com.belriria.jincaozhongyi.base.BaseTabActivity;
import com.belriria.utils.widgets.tabhost.AnimationTabHost;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 消息：选项卡里是最近联系人（聊天会话）列表，标题栏由它显示
 */
@ContentView(R.layout.activity_message)
public class MessageActivity extends BaseTabActivity {

	@ViewInject(android.R.id.tabhost)
	private AnimationTabHost mTabHost;

	@Override
	protected void initHead() {
	}

	@Override
	protected void initView() {
		// "A_TAB" is the tab's tag, and the tab's content is the separate activity started from
		// this Intent.
		mTabHost.addTab(buildTabSpec(mTabHost, "A_TAB", R.string.recent_title, R.drawable.icon_mess,
				new Intent(this, AppRecentActivity.class)));
	}

	@Override
	protected void apiMessage(int what) {
	}
}
