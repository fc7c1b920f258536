/*
 * Renders one guide page from its launching intent: the image resource Img_id and, on the page
 * flagged with btn_is_show, a button that ends the guide. Pressing the button records isFirstStart
 * as false in the app settings, opens LoginActivity and closes the hosting GuideActivity.
 */
package com.belriria.jincaozhongyi.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 使用向导页面
 * 
 */
@ContentView(R.layout.guide_page)
public class GuidePageActivity extends BaseActivity {

	@ViewInject(R.id.guide_img)
	private ImageView guide_img;

	@ViewInject(R.id.fs_bg)
	private FrameLayout fs_bg;

	@ViewInject(R.id.btn_first_next)
	private Button btn_first_next;

	private int Img_id;

	private boolean btn_is_show = false;

	private String fs_bg_color = "#efefef";

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initView() {

		// A missing Img_id extra yields 0, which is passed to readBitMap as is.
		Img_id = getIntent().getIntExtra("Img_id", 0);
		btn_is_show = getIntent().getBooleanExtra("btn_is_show", false);
		fs_bg_color = getIntent().getStringExtra("fs_bg");
		// The button keeps its layout visibility unless the flag is set; the listener is attached
		// only in that case.
		if (btn_is_show) {
			btn_first_next.setVisibility(View.VISIBLE);
			btn_first_next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					AppCore.getInstance().getSetting().putBoolean("isFirstStart", false);
					AppCore.getInstance().openActivity(LoginActivity.class);
					AppManager.getInstance().killActivity(GuideActivity.class);

				}
			});
		}

		guide_img.setImageBitmap(readBitMap(this, Img_id));
	}

	@Override
	protected void initHead() {
	}

	@Override
	protected void apiMessage(int flag) {
	}

}
