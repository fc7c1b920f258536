/*
 * Decodes a QR code from a single camera frame as soon as the screen starts, shows that frame, and
 * then closes. A readable code is returned as "result" with RESULT_OK, and any failure returns
 * result code 404. The title and hint text come from the str_title and str_saoma_tip extras.
 */
package com.belriria.jincaozhongyi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.utils.manager.AppManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import stubs.camera.Camera;

/**
 * 扫一扫：解码摄像头画面中的二维码，扫到时以 RESULT_OK 返回 "result"，扫不到返回 404
 */
@ContentView(R.layout.activity_sweep)
public class SweepActivity extends BaseActivity {

	@ViewInject(R.id.iv_preview)
	private ImageView iv_preview;
	@ViewInject(R.id.tv_tip)
	private TextView tv_tip;

	@Override
	protected void initHead() {
		setTitle(getIntent().getStringExtra("str_title"));
		setLeftBack();
	}

	@Override
	protected void initView() {
		tv_tip.setText(getIntent().getStringExtra("str_saoma_tip"));
		// Posting to the handler runs the scan after initView returns, so setup finishes before
		// the activity closes itself.
		handler.post(new Runnable() {
			@Override
			public void run() {
				scan();
			}
		});
	}

	private void scan() {
		Bitmap frame = Camera.frame();
		iv_preview.setImageBitmap(frame);
		try {
			int w = frame.getWidth(), h = frame.getHeight();
			int[] pixels = new int[w * h];
			// Copies the frame's ARGB pixels row by row with stride w, the layout
			// RGBLuminanceSource reads.
			frame.getPixels(pixels, 0, w, 0, 0, w, h);
			Intent intent = new Intent();
			intent.putExtra("result", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText());
			setResult(RESULT_OK, intent);
		} catch (Exception e) {
			// Any exception during decoding, including a frame with no code in it, is reported as
			// 404 with no data.
			setResult(404);
		}
		// Reached on both outcomes, so the screen never waits for a second frame.
		AppManager.getInstance().killActivity(this);
	}

	@Override
	protected void apiMessage(int what) {
	}
}
