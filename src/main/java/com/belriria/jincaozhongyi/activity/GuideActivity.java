/*
 * Shows the first-run guide as three swipeable pages. Each page is a full GuidePageActivity
 * started inside a LocalActivityManager, and its window decor view is handed to the ViewPager
 * adapter. Each page therefore runs its own initView with the image and flags passed as extras.
 * Only the last page is asked to show the button that leaves the guide.
 */
package com.belriria.jincaozhongyi.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.utils.chat.ViewPagerAdapter;
import com.belriria.utils.widgets.viewpage.ScrollbleViewPager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导界面
 */
@ContentView(R.layout.guide)
public class GuideActivity extends BaseActivity {

	@ViewInject(R.id.viewPager)
	private ScrollbleViewPager viewPager;
	// 当前activity的管理器
	private LocalActivityManager manager = null;
	private List<View> listViews;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The manager must exist and receive the saved state before getView starts any embedded
		// page, so it is built ahead of the base onCreate.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the embedded page activities along with this one, passing whether this is a
		// final finish.
		manager.dispatchDestroy(isFinishing());
	}


	@Override
	protected void initView() {

		ViewPagerAdapter adapter = new ViewPagerAdapter(get_listViews());
		viewPager.setAdapter(adapter);
		viewPager.setScrollble(true);

	}

	/**
	 * 返回一页面的集合
	 */
	public List<View> get_listViews() {
		listViews = new ArrayList<View>();

		final Intent guide_page3 = new Intent(this, GuidePageActivity.class);
		guide_page3.putExtra("Img_id", R.drawable.app_guide_page1);
		guide_page3.putExtra("fs_bg", "#efefef");
		// The id names the embedded activity inside the manager, so each page uses its own.
		listViews.add(getView("app_guide_page3", guide_page3));
		
		final Intent guide_page4 = new Intent(this, GuidePageActivity.class);
		guide_page4.putExtra("Img_id", R.drawable.app_guide_page2);
		guide_page4.putExtra("fs_bg", "#efefef");
		listViews.add(getView("app_guide_page4", guide_page4));

		final Intent guide_page5 = new Intent(this, GuidePageActivity.class);
		guide_page5.putExtra("Img_id", R.drawable.app_guide_page3);
		guide_page5.putExtra("fs_bg", "#efefef");
		// Only this third page gets btn_is_show, so only it offers the way out of the guide.
		guide_page5.putExtra("btn_is_show", true);
		listViews.add(getView("app_guide_page5", guide_page5));
		return listViews;
	}


	/**
	 * 转换view
	 */
	public View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	@Override
	protected void initHead() {
	
	}

	@Override
	protected void apiMessage(int flag) {
		
	}

}
