/*
 * Serves as the common base for tab-hosting screens: onCreate registers the activity with
 * AppManager, locks it to portrait, injects annotated views, builds one reusable loading dialog
 * and then calls the subclass hooks initHead and initView in that order. Messages posted to the
 * shared handler reach the subclass through apiMessage, keyed on Message.what. The header helpers
 * look up the ids btn_left, btn_right and app_title_context, so they only work once a layout
 * containing those views is in place. The loading dialog is shown and hidden through
 * showProgressDialog and dismissProgressDialog, and it is also dismissed on destroy.
 */
package com.belriria.jincaozhongyi.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TabHost;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.interfaces.WaitingProcessInterface;
import com.belriria.utils.calligraphy.CalligraphyContextWrapper;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.button.FButton;
import com.belriria.utils.widgets.tabhost.AnimationTabHost;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.io.IOException;
import java.io.InputStream;

public abstract class BaseTabActivity extends TabActivity implements
	WaitingProcessInterface
{
    /**
     * Created once in onCreate and reused for every show and dismiss cycle; the show methods
     * assume onCreate has already run.
     */
    private ProgressDialog progressDialog;
    private TextView progressMessage;
    /**
     * Inflated custom_load_dialog layout that replaces the dialog's default content each time it
     * is shown; progressMessage is the tv_loading text view inside it.
     */
    private View progressView = null;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity. Each message reaches apiMessage on that thread carrying only its
     * what code; arg and obj values are dropped.
     */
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
	/** 禁止自己引起的重复创建Activity **/
	if (!("AppListActivity".equals(getClass().getSimpleName()))
		&& !("GuidePageActivity".equals(getClass().getSimpleName())))
	{
	    // Except for the two named screens, asks AppManager to kill any instance of this same
	    // class before this one is registered below, so opening a screen again does not stack
	    // duplicates.
	    AppManager.getInstance().killActivity(getClass());
	}

	// Window features must be requested before any content is added, which is why this comes
	// before super.onCreate and before subclasses set their layout.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	super.onCreate(savedInstanceState);
	// Removes the window background drawable so it is not drawn underneath the activity's own
	// layout.
	this.getWindow().setBackgroundDrawable(null);
	/** 固定竖屏 **/
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	AppManager.getInstance().addActivity(this);

	// Runs after the window is set up, so injected fields are ready by the time initHead and
	// initView run.
	ViewUtils.inject(this); // 注入view和事件
	LogUtils.i("onCreate");
	// The null check keeps the dialog from being rebuilt if onCreate runs again on the same
	// instance. Touches outside it and the back key cannot dismiss it, so only
	// dismissProgressDialog or onDestroy close it.
	if (progressDialog == null) {
	    progressDialog = new ProgressDialog(this, R.style.LodingDialog);
	    progressDialog.setIndeterminate(true);
	    progressDialog.setCanceledOnTouchOutside(false);
	    progressDialog.setCancelable(false);
	    progressView = getLayoutInflater().inflate(
		    R.layout.custom_load_dialog, null);
	    progressMessage = progressView
		    .findViewById(R.id.tv_loading);
	}
	// Header first, then body; both are abstract and each subclass supplies them.
	initHead();
	initView();

	// A non-null result marks a start from a push-notification click; if other activities already
	// sit below this one in the task, it finishes at once instead of stacking on top.
	XGPushClickedResult click = XGPushManager.onActivityStarted(this);
	if (click != null && !isTaskRoot()) {
	    finish();
	}
    }

    /**
     * 
     * 显示等待窗口
     */
    public void showProgressDialog()
    {
	// Delegates with an empty message, so the tv_loading text is cleared rather than keeping a
	// previous message.
	hideKeyboard();
	showProgressDialog("");
    }

    /**
     * 
     * 显示等待窗口
     */
    public void showProgressDialog(final CharSequence message)
    {
	hideKeyboard();
	if (progressMessage != null) {
	    progressMessage.setText(message);
	}
	// Showing only when not already visible lets repeated calls just update the text.
	// setContentView follows show() so the custom layout replaces the content the dialog installs
	// when it is shown.
	if (!progressDialog.isShowing()) {
	    progressDialog.show();
	    progressDialog.setContentView(progressView);
	}
    }

    /**
     * 
     * 隐藏等待窗口
     */
    public void dismissProgressDialog()
    {
	// Does nothing when the dialog is absent or already hidden, so callers can invoke it
	// unconditionally after each request.
	if (progressDialog != null && progressDialog.isShowing()) {
	    progressDialog.dismiss();
	}
    }

    @Override
    protected void onDestroy()
    {
	super.onDestroy();
	// Dismissing a still-visible dialog here avoids leaking its window once the activity is gone.
	if (progressDialog != null && progressDialog.isShowing()) {
	    progressDialog.dismiss();
	}
    }

    protected abstract void initHead();

    protected abstract void initView();

    /**
     * Receives the what code of every message sent to handler; subclasses decide what each code
     * means.
     */
    protected abstract void apiMessage(int what);

    protected TabHost.TabSpec buildTabSpec(AnimationTabHost mTabHost, String tag, int resLabel,
	    int resIcon, Intent content)
    {
	// Builds a tab whose indicator shows the label string and icon for the given resource ids and
	// whose content is the given intent. For example, passing the tag "home" yields a spec tagged
	// "home". The spec is only returned, so the caller still has to pass it to addTab.
	return mTabHost
		.newTabSpec(tag)
		.setIndicator(getString(resLabel),
			getResources().getDrawable(resIcon)).setContent(content);
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
	// Every context this activity uses goes through CalligraphyContextWrapper, so views it
	// inflates get the wrapper's font handling.
	super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume()
    {
	super.onResume();
    }

    @Override
    protected void onPause()
    {
	super.onPause();
    }


    /**
     * 
     * 设置左按钮
     * 
     */
    public void setLeftBack()
    {
	// Shows btn_left with the back icon and no text. A tap hides the keyboard first and then asks
	// AppManager to close the top activity.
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

    /**
     * 
     * 设置右按钮
     * 
     * @param imgResId
     * @param content
     * @param click
     */
    public void setRightBtn(int imgResId, String content, OnClickListener click)
    {
	// Uses the standard btn_right id in the header.
	setRightBtn(R.id.btn_right, imgResId, content, click);
    }

    /**
     * 
     * 设置右按钮
     * 
     * @param resId
     * @param imgResId
     * @param content
     * @param click
     */
    public void setRightBtn(int resId, int imgResId, String content,
	    OnClickListener click)
    {
	FButton button = this.findViewById(resId);
	button.setVisibility(View.VISIBLE);
	// An imgResId of 0 means no icon and clears any icon set earlier. Bounds must be set because
	// setCompoundDrawables, unlike its intrinsic-bounds variant, draws a drawable only at the
	// bounds it already has.
	if (imgResId != 0) {
	    Drawable nav_up = getResources().getDrawable(imgResId);
	    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
		    nav_up.getMinimumHeight());
	    button.setCompoundDrawables(nav_up, null, null, null);
	} else {
	    button.setCompoundDrawables(null, null, null, null);
	}
	// A null label is shown as empty text. The listener is replaced, and a null click removes the
	// previous one.
	if (content == null) {
	    button.setText("");
	} else {
	    button.setText(content);
	}
	button.setOnClickListener(click);
    }

    /**
     * Follows the same steps as setRightBtn for the given left-side button id: make it visible,
     * set or clear the icon, set the text and replace the click listener.
     */
    public void setLeftBtn(int resId, int imgResId, String content,
	    OnClickListener click)
    {
	FButton button = this.findViewById(resId);
	button.setVisibility(View.VISIBLE);
	if (imgResId != 0) {
	    Drawable nav_up = getResources().getDrawable(imgResId);
	    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
		    nav_up.getMinimumHeight());
	    button.setCompoundDrawables(nav_up, null, null, null);
	} else {
	    button.setCompoundDrawables(null, null, null, null);
	}
	if (content == null) {
	    button.setText("");
	} else {
	    button.setText(content);
	}
	button.setOnClickListener(click);
    }

    /**
     * 设置Title
     * 
     * @param title
     */
    public void setTitle(String title)
    {
	// Looks up app_title_context on each call and makes it visible; the layout must contain that
	// id.
	TextView tvTitle = this.findViewById(R.id.app_title_context);
	tvTitle.setVisibility(View.VISIBLE);
	tvTitle.setText(title.toString());
    }

    @Override
    public void setTitle(int title_id)
    {
	// Resolves the string resource and routes it through the String overload, so the header title
	// view is used instead of the window title.
	setTitle(this.getResources().getString(title_id));
    }


    /**
     * 
     * 设置header区域和FButton风格
     * 
     * @param leftImg
     * @param leftStr
     * @param rightImg
     * @param rightStr
     */
    public void setHeaderPanelThemW(int leftImg, String leftStr, int rightImg,
	    String rightStr)
    {
	// Restyles both header buttons to a transparent background with white text and turns the title
	// white. Icons and text follow the same 0 and null rules as setRightBtn, but no click
	// listeners are set here, so callers attach them separately.
	FButton leftButton = findViewById(R.id.btn_left);
	FButton rightButton = findViewById(R.id.btn_right);
	TextView title = findViewById(R.id.app_title_context);

	leftButton.setVisibility(View.VISIBLE);
	if (leftImg != 0) {
	    Drawable nav_up = getResources().getDrawable(leftImg);
	    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
		    nav_up.getMinimumHeight());
	    leftButton.setCompoundDrawables(nav_up, null, null, null);
	} else {
	    leftButton.setCompoundDrawables(null, null, null, null);
	}
	leftButton.setButtonColor(getResources().getColor(
		android.R.color.transparent));
	leftButton.setTextColor(getResources().getColor(android.R.color.white));
	if (leftStr == null) {
	    leftButton.setText("");
	} else {
	    leftButton.setText(leftStr);
	}

	rightButton.setVisibility(View.VISIBLE);
	if (rightImg != 0) {
	    Drawable nav_up = getResources().getDrawable(rightImg);
	    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
		    nav_up.getMinimumHeight());
	    rightButton.setCompoundDrawables(nav_up, null, null, null);
	} else {
	    rightButton.setCompoundDrawables(null, null, null, null);
	}
	rightButton.setButtonColor(getResources().getColor(
		android.R.color.transparent));
	rightButton
		.setTextColor(getResources().getColor(android.R.color.white));
	if (rightStr == null) {
	    rightButton.setText("");
	} else {
	    rightButton.setText(rightStr);
	}
	title.setTextColor(getResources().getColor(android.R.color.white));
    }

    /**
     * 
     * 以最省内存的方式读取本地资源的图片
     * 
     * @param context
     * @param resId
     * 
     * 
     * @return
     */
    public Bitmap readBitMap(Context context, int resId)
    {
	BitmapFactory.Options opt = new BitmapFactory.Options();
	// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888; for example, a 1000x1000 image
	// takes about 2 MB instead of 4 MB. There is no alpha channel, so transparent areas are lost.
	opt.inPreferredConfig = Bitmap.Config.RGB_565;
	opt.inPurgeable = true;
	opt.inInputShareable = true;
	// 获取资源图片
	try (InputStream is = context.getResources().openRawResource(resId)) {
	    // Returns null when the stream cannot be decoded.
	    return BitmapFactory.decodeStream(is, null, opt);
	} catch (IOException e) {
	    // Reached only when closing the stream throws. A missing resource id raises an unchecked
	    // exception from openRawResource that is not caught here.
	    return null;
	}
    }

    protected void hideKeyboard()
    {
	// getCurrentFocus() returns null when no view has focus; the empty catch absorbs the resulting
	// exception so callers such as showProgressDialog never fail on it.
	try {
	    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
		    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
			    InputMethodManager.HIDE_NOT_ALWAYS);
	} catch (Exception e) {
	}
    }
}
