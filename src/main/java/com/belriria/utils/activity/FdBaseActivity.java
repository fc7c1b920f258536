package com.belriria.utils.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.button.FButton;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.InputStream;

/**
 * Base of the app's screens: a window without title, portrait, registered in AppManager; the
 * annotated layout, views and clicks are injected before initHead and initView run. Messages sent
 * to handler reach apiMessage(what) on the main thread.
 */
public abstract class FdBaseActivity extends Activity
{
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			apiMessage(msg.what);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		AppManager.getInstance().addActivity(this);
		ViewUtils.inject(this);
		LogUtils.i("onCreate");
		initHead();
		initView();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		AppManager.getInstance().removeActivity(this);
	}

	protected abstract void initHead();

	protected abstract void initView();

	protected abstract void apiMessage(int what);

	/** Shows the title bar's text (R.id.app_title_context). */
	public void setTitle(String title)
	{
		TextView tvTitle = (TextView) findViewById(R.id.app_title_context);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(title);
	}

	@Override
	public void setTitle(int titleId)
	{
		setTitle(getString(titleId));
	}

	/** The back icon on the left button: hides the keyboard and closes the top activity. */
	public void setLeftBack()
	{
		setLeftBtn(R.id.btn_left, R.drawable.left_back, "", new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				hideKeyboard();
				AppManager.getInstance().killTopActivity();
			}
		});
	}

	public void setLeftBtn(int viewId, int imgResId, String text, OnClickListener click)
	{
		setButton(viewId, imgResId, text, click);
	}

	public void setRightBtn(int imgResId, String text, OnClickListener click)
	{
		setButton(R.id.btn_right, imgResId, text, click);
	}

	public void setRightBtn(int viewId, int imgResId, String text, OnClickListener click)
	{
		setButton(viewId, imgResId, text, click);
	}

	/** Shows the FButton viewId with the image left of the text (0: none; null text: ""). */
	@SuppressWarnings("deprecation")
	private void setButton(int viewId, int imgResId, String text, OnClickListener click)
	{
		FButton button = (FButton) findViewById(viewId);
		button.setVisibility(View.VISIBLE);
		Drawable img = null;
		if (imgResId != 0)
		{
			img = getResources().getDrawable(imgResId);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		}
		button.setCompoundDrawables(img, null, null, null);
		button.setText(text == null ? "" : text);
		button.setOnClickListener(click);
	}

	/** Hides the soft keyboard; does nothing when no view has focus. */
	protected void hideKeyboard()
	{
		try
		{
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
			        getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		catch (Exception e)
		{
		}
	}

	/** Decodes a resource image as RGB_565, the least memory a bitmap takes. */
	public Bitmap readBitMap(Context context, int resId)
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}
}
