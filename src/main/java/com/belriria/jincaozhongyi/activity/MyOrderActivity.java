/*
 * Hosts three tabs, each running AppListActivity with the same item layout and a different API
 * flag. A highlight button slides beneath three header buttons. Clicking a header switches the tab
 * by tag and slides the highlight from its last offset to the button width times the tab index.
 * The clicked header's text turns white when the slide ends. currentLeft carries each slide's end
 * offset into the start of the next slide.
 */
package com.belriria.jincaozhongyi.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseTabActivity;
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.utils.widgets.tabhost.AnimationTabHost;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_my_order)
public class MyOrderActivity extends BaseTabActivity {
	
	@ViewInject(android.R.id.tabhost)
	public AnimationTabHost mTabHost;
	
	@ViewInject(R.id.d_my_order_1)
	private Button d_my_order_1;
	@ViewInject(R.id.d_my_order_2)
	private Button d_my_order_2;
	@ViewInject(R.id.d_my_order_3)
	private Button d_my_order_3;
	@ViewInject(R.id.d_my_order_bg_1)
	private Button d_my_order_bg_1;
	
	private Intent mAIntent;
	private Intent mBIntent;
	private Intent mCIntent;
	
	/**
	 * Tab index, 0 to 2, set by the clicked header.
	 */
	private int currentItem;
	
	private int currentLeft;
	
	/**
	 * Remembers the clicked header so onAnimationEnd knows which text to whiten.
	 */
	private int selectFlag = R.id.d_my_order_1;
	
	private int translateWidth;
	
	private Animation translateAnimation;
	
	@OnClick({R.id.d_my_order_1,R.id.d_my_order_2,R.id.d_my_order_3})
	protected void mainOnClick(View view) {
		selectFlag = view.getId();
		// The first button's width is the step for all three positions. With a width of 200 px,
		// choosing the third tab slides to 400.
		translateWidth = d_my_order_1.getWidth();
		// All headers are greyed at once; only the selected one turns white after the slide.
		d_my_order_1.setTextColor(getResources().getColor(R.color.text_color2));
		d_my_order_2.setTextColor(getResources().getColor(R.color.text_color2));
		d_my_order_3.setTextColor(getResources().getColor(R.color.text_color2));
		switch (view.getId()) {
		case R.id.d_my_order_1:
			currentItem = 0;
			mTabHost.setCurrentTabByTag("A_TAB");
			break;
		case R.id.d_my_order_2:
			currentItem = 1;
			mTabHost.setCurrentTabByTag("B_TAB");
			break;
		case R.id.d_my_order_3:
			currentItem = 2;
			mTabHost.setCurrentTabByTag("C_TAB");
			break;
		default:
			break;
		}
		translateAnimation = new TranslateAnimation(currentLeft, translateWidth * currentItem, 0, 0);
		translateAnimation.setDuration(300);
		// Keeps the highlight at its end position after the animation finishes.
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				switch (selectFlag) {
				case R.id.d_my_order_1:
					d_my_order_1.setTextColor(getResources().getColor(R.color.white));
					break;
				case R.id.d_my_order_2:
					d_my_order_2.setTextColor(getResources().getColor(R.color.white));
					break;
				case R.id.d_my_order_3:
					d_my_order_3.setTextColor(getResources().getColor(R.color.white));
					break;
				default:
					break;
				}
			}
		});
		d_my_order_bg_1.startAnimation(translateAnimation);
		// Set immediately, so a click during a slide starts the next slide from this target.
		currentLeft = translateWidth * currentItem;
	}

	@Override
	protected void initHead() {
		setTitle(R.string.my_order);
		setLeftBack();
	}

	@Override
	protected void initView() {
		// Each tab gets the same layout under "layou_flag" and a distinct order type under
		// "api_flag", which tells AppListActivity what to load.
		mAIntent = new Intent(this, AppListActivity.class);
		mAIntent.putExtra("layou_flag", R.layout.my_order_list_item);
		mAIntent.putExtra("api_flag", Constant.MY_ORDER_TYPE1);
		mBIntent = new Intent(this, AppListActivity.class);
		mBIntent.putExtra("layou_flag", R.layout.my_order_list_item);
		mBIntent.putExtra("api_flag", Constant.MY_ORDER_TYPE2);
		mCIntent = new Intent(this, AppListActivity.class);
		mCIntent.putExtra("layou_flag", R.layout.my_order_list_item);
		mCIntent.putExtra("api_flag", Constant.MY_ORDER_TYPE3);
		
		mTabHost.addTab(buildTabSpec(mTabHost, "A_TAB", R.string.app_name, R.drawable.ic_launcher, mAIntent));
		mTabHost.addTab(buildTabSpec(mTabHost, "B_TAB", R.string.app_name, R.drawable.ic_launcher, mBIntent));
		mTabHost.addTab(buildTabSpec(mTabHost, "C_TAB", R.string.app_name, R.drawable.ic_launcher, mCIntent));
	}

	/**
	 * No request is made here, so there are no API messages to handle.
	 */
	@Override
	protected void apiMessage(int what) {
		
	}
}
