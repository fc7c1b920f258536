package com.belriria.jincaozhongyi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;

/**
 * 提示框: a title (提示 when none is given), a message, 确定 and optionally 取消. 确定 runs the
 * caller's listener, which dismisses the dialog itself; 取消 only dismisses.
 */
public class AppTipDialog extends Dialog {

	public AppTipDialog(Context context, String message) {
		this(context, message, null, true);
	}

	public AppTipDialog(Context context, String message, String title, boolean showCancel) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_tip_dialog);
		((TextView) findViewById(R.id.tip_title)).setText(title == null ? "提示" : title);
		((TextView) findViewById(R.id.tip_message)).setText(message);
		View cancel = findViewById(R.id.tip_cancel);
		cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void open(View.OnClickListener onConfirm) {
		findViewById(R.id.tip_confirm).setOnClickListener(onConfirm);
		show();
	}
}
