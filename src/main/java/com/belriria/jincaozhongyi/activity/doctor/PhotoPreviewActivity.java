/*
 * Full-screen image viewer: initView loads the photo_url extra into the only ImageView, with the
 * default_img extra or R.drawable.default_img as the fallback image. A tap on the image finishes
 * the screen, and initHead and apiMessage do nothing.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.view.View;
import android.widget.ImageView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.utils.image.ImageLoaderUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 查看大图：全屏显示图片，点击关闭
 */
@ContentView(R.layout.activity_photo_preview)
public class PhotoPreviewActivity extends BaseActivity {
	@ViewInject(R.id.iv_photo)
	private ImageView iv_photo;

	@OnClick(R.id.iv_photo)
	private void photoClick(View v) {
		finish();
	}

	@Override
	protected void initHead() {
	}

	@Override
	protected void initView() {
		ImageLoaderUtils.getInstance().display(iv_photo, getIntent().getStringExtra("photo_url"),
				getIntent().getIntExtra("default_img", R.drawable.default_img));
	}

	@Override
	protected void apiMessage(int what) {
	}
}
