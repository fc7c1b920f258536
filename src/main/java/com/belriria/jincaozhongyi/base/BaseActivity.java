/*
 * Base for the app's screens, giving each activity a shared loading dialog, a location client,
 * analytics page tracking, pull-to-refresh labels, empty-state layouts and a crash handler. Its
 * lifecycle order matters: onCreate builds the dialog and location client before calling the
 * superclass, onStart installs this activity as the process-wide uncaught exception handler, and
 * onDestroy releases the location listener. When a session is invalid, goToLoginByInvalid logs in
 * again with saved credentials, then getDoctorInfo for doctors, then StrAccLoginService for the
 * chat login. Any failure on that path ends in openLoginAlert or goToLogin. Static members of
 * AppCommonMethod, Application and AppCore carry shared state between screens.
 */
package com.belriria.jincaozhongyi.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.activity.LoginActivity;
import com.belriria.jincaozhongyi.activity.MainActivity;
import com.belriria.jincaozhongyi.activity.doctor.ChatNewActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMainActivity;
import com.belriria.jincaozhongyi.activity.doctor.PhotoPreviewActivity;
import com.belriria.jincaozhongyi.bean.AppDoctorBean;
import com.belriria.jincaozhongyi.bean.app_ret.AppMemberInfoResponse;
import com.belriria.jincaozhongyi.config.Application;
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.jincaozhongyi.dialog.AppTipDialog;
import com.belriria.jincaozhongyi.holder.EmojiXmlParserHandler;
import com.belriria.jincaozhongyi.interfaces.WaitingProcessInterface;
import com.belriria.jincaozhongyi.tencent.EmojiInfo;
import com.belriria.jincaozhongyi.tencent.EmojiUtil;
import com.belriria.jincaozhongyi.tencent.PushUtil;
import com.belriria.jincaozhongyi.tencent.TLSHelper;
import com.belriria.jincaozhongyi.tencent.UserInfo;
import com.belriria.jincaozhongyi.tencent.UserInfoManagerNew;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.jincaozhongyi.util.MyLocationListener;
import com.belriria.utils.activity.FdBaseActivity;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.pulltorefresh.ILoadingLayout;
import com.belriria.utils.pulltorefresh.PullToRefreshGridView;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.belriria.utils.widgets.button.FButton;
import com.belriria.utils.widgets.emptylayout.EmptyLayout;
import com.belriria.utils.widgets.emptylayout.EmptyLayoutGridView;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.TIMManager;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.tls.model.LoginSession;
import com.tencent.tls.service.TLSService;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSPwdLoginListener;
import tencent.tls.platform.TLSStrAccRegListener;
import tencent.tls.platform.TLSUserInfo;

/**
 * 活动基类
 * 
 */
@SuppressLint("NewApi")
public abstract class BaseActivity extends FdBaseActivity implements WaitingProcessInterface,
        UncaughtExceptionHandler
{
	/**
	 * Built from BaseActivity itself rather than the runtime subclass, so every subclass logs
	 * under the same tag.
	 */
	protected static final String TAG = BaseActivity.class.getSimpleName();
	/**
	 * Created in onCreate, so showProgressDialog must not be called before onCreate runs or it
	 * throws NullPointerException.
	 */
	protected ProgressDialog progressDialog;
	protected TextView progressMessage;
	/**
	 * Inflated once per activity and reused as the content of every progress dialog shown by this
	 * instance.
	 */
	protected View progressView = null;
	protected AppResponse appApiResponse;
	protected AppResponse appApiResponse2;
	/**
	 * Created, configured and started in onCreate; onDestroy unregisters the listener and stops
	 * it, relying on onCreate having run.
	 */
	private LocationClient mLocationClient = null;
	/**
	 * Besides receiving fixes, a non-null value marks the location client as already set up for
	 * this instance.
	 */
	private MyLocationListener mLocationListener = null;
	/**
	 * Reassigned by openLoginAlert and uncaughtException, so the field always refers to the most
	 * recently opened tip dialog.
	 */
	protected AppTipDialog appTipDialog;
	/**
	 * Set by initEmptyLayout; it stays null for screens that never call it.
	 */
	protected EmptyLayout emptyLayout;
	protected EmptyLayoutGridView emptyLayoutGridView;

	/**
	 * Runs setup before super.onCreate so the dialog and location client exist before subclass
	 * code in their own onCreate can use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Every class except the two named ones passes its own class to AppManager.killActivity
		// before it is created; comparison uses the simple class name, so a renamed subclass falls
		// out of this exception.
		if (!"AppListActivity".equals(this.getClass().getSimpleName())
		        && !"GuidePageActivity".equals(this.getClass().getSimpleName()))
		{
			AppManager.getInstance().killActivity(this.getClass());
		}
		// On a fresh instance the dialog is always null here, so this block runs once per activity
		// and is not repeated on recreation of the same object.
		if (progressDialog == null)
		{
			progressDialog = new ProgressDialog(this, R.style.LodingDialog);
			progressDialog.setIndeterminate(true);
			progressDialog.setCanceledOnTouchOutside(false); // 设置在点击Dialog外是否取消Dialog进度条
			progressDialog.setCancelable(false);
			progressView = getLayoutInflater().inflate(R.layout.custom_load_dialog, null);
			progressMessage = progressView.findViewById(R.id.tv_loading);
		}
		// InitLocation both configures and starts the client, so location updates begin as soon as
		// any screen is created.
		if (mLocationListener == null)
		{
			mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
			mLocationListener = new MyLocationListener();
			mLocationClient.registerLocationListener(mLocationListener); // 注册监听函数
			InitLocation();
		}
		super.onCreate(savedInstanceState);
		// Recorded again in onResume, because returning to this screen must overwrite whatever
		// activity set itself last.
		Application.getInstance().currentActivity = this;
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if (null != click)// 判断是否来自信鸽的打开方式
		{
			// A notification-opened instance that is not the task's first activity finishes at
			// once, so only a root instance opened this way stays.
			if (!this.isTaskRoot()) // 判断该Activity是否为task的根Activity，即启动点
			{
				finish();
			}
		}
	}

	/**
	 * Each start makes this activity the default handler for uncaught exceptions, so the screen
	 * started most recently is the one whose dialog and exit logic run on a crash.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();

	}

	/**
	 * Pairs with onPause: both use the same simple class name, so the analytics page start and end
	 * for a screen always match.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		Application.getInstance().currentActivity = this;
	}

	/**
	 * Delegates with an empty message, which also clears any text left from an earlier call.
	 */
	@Override
	public void showProgressDialog()
	{
		hideKeyboard();
		showProgressDialog("");
	}

	/**
	 * Hides the keyboard first so it does not stay above the modal loading dialog; a null TextView
	 * is skipped, yet the dialog is still shown.
	 */
	@Override
	public void showProgressDialog(CharSequence message)
	{
		hideKeyboard();
		if (progressMessage != null)
		{
			progressMessage.setText(message);
		}
		// Skipping an already visible dialog lets repeated calls update only the text. The custom
		// view is set after show because ProgressDialog installs its own layout when first shown,
		// and setting it earlier would be replaced.
		if (!progressDialog.isShowing())
		{
			progressDialog.show();
			progressDialog.setContentView(progressView);
		}
	}

	/**
	 * Safe to call repeatedly or when nothing is showing, because both a null and a hidden dialog
	 * are skipped.
	 */
	@Override
	public void dismissProgressDialog()
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}

	/**
	 * Dismisses any open dialog so the destroyed activity's window is not left with a showing
	 * dialog attached.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		mLocationClient.unRegisterLocationListener(mLocationListener);
		mLocationClient.stop();
	}

	/**
	 * 添加左侧返回按钮调用关闭当前Activity
	 */
	@Override
	public void setLeftBack()
	{
		// Uses the back icon with empty text; the click hides the keyboard before closing the top
		// activity so no soft keyboard outlives the screen.
		this.setLeftBtn(R.id.btn_left, R.drawable.left_back, "", new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				BaseActivity.this.hideKeyboard();
				AppManager.getInstance().killTopActivity();
			}
		});
	}

	/**
	 * 设置Header
	 * 左侧按钮图片leftImg(可以为0)，左侧按钮值leftStr(可以为空),
	 * 右侧按钮图片rightImg(可以为0)，右侧按钮值rightStr(可以为空)
	 * 
	 * @param leftImg
	 * @param leftStr
	 * @param rightImg
	 * @param rightStr
	 */
	@SuppressWarnings("deprecation")
	public void setHeaderPanelThemW(int leftImg, String leftStr, int rightImg, String rightStr)
	{
		FButton leftButton = findViewById(R.id.btn_left);
		FButton rightButton = findViewById(R.id.btn_right);
		TextView title = findViewById(R.id.app_title_context);
		// Both buttons are always made visible, even when the image is 0 and the text is null, in
		// which case they show nothing but can still be tapped.
		leftButton.setVisibility(View.VISIBLE);
		if (leftImg != 0)
		{
			Drawable nav_up = getResources().getDrawable(leftImg);
			// setCompoundDrawables does not size drawables itself, so bounds are set to the
			// drawable's minimum size or it would not be drawn.
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			leftButton.setCompoundDrawables(nav_up, null, null, null);
		}
		else
		{
			leftButton.setCompoundDrawables(null, null, null, null);
		}
		leftButton.setButtonColor(getResources().getColor(android.R.color.transparent));
		leftButton.setTextColor(getResources().getColor(android.R.color.white));
		if (leftStr == null)
		{
			leftButton.setText("");
		}
		else
		{
			leftButton.setText(leftStr);
		}
		rightButton.setVisibility(View.VISIBLE);
		if (rightImg != 0)
		{
			Drawable nav_up = getResources().getDrawable(rightImg);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			// The right button's image also goes in the first, leftward slot, so it sits before
			// that button's text.
			rightButton.setCompoundDrawables(nav_up, null, null, null);
		}
		else
		{
			rightButton.setCompoundDrawables(null, null, null, null);
		}
		rightButton.setButtonColor(getResources().getColor(android.R.color.transparent));
		rightButton.setTextColor(getResources().getColor(android.R.color.white));
		if (rightStr == null)
		{
			rightButton.setText("");
		}
		else
		{
			rightButton.setText(rightStr);
		}
		title.setTextColor(getResources().getColor(android.R.color.white));
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	/**
	 * getLoadingLayoutProxy(true, false) reaches only the pull-down header and (false, true) only
	 * the pull-up footer, so each set of three labels covers one end. Ends by stamping the current
	 * time into the last-updated label.
	 */
	protected void setPullToRefreshLable(PullToRefreshListView listview)
	{
		// ----ListView设置下拉刷新----///
		ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getString(R.string.xia_1));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(getString(R.string.xia_2));// 刷新时
		startLabels.setReleaseLabel(getString(R.string.xia_3));// 下拉达到一定距离时，显示的提示

		// ----ListView设置上拉刷新----///
		ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.shang_1));// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel(getString(R.string.shang_2));// 刷新时
		endLabels.setReleaseLabel(getString(R.string.shang_3));// 上拉达到一定距离时，显示的提示
		setLastTime(listview);
	}

	/**
	 * Labels must be set before wrapping: the empty layout is built around the list's inner
	 * refreshable view and replaces emptyLayout on every call.
	 */
	protected void initEmptyLayout(PullToRefreshListView listview,
	        final OnClickListener errorButtonClickListener)
	{
		setPullToRefreshLable(listview);
		emptyLayout = new EmptyLayout(this, listview.getRefreshableView());
		emptyLayout.setEmptyMessage(getString(R.string.list_no_data));
		emptyLayout.setLoadingMessage(getString(R.string.list_load));
		emptyLayout.setErrorMessage(getString(R.string.list_error));
		emptyLayout.setErrorButtonClickListener(errorButtonClickListener);
	}

	protected void setPullToRefreshLable(PullToRefreshGridView listview)
	{
		// ----GridView设置下拉刷新----///
		ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getString(R.string.xia_1));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(getString(R.string.xia_2));// 刷新时
		startLabels.setReleaseLabel(getString(R.string.xia_3));// 下拉达到一定距离时，显示的提示

		// ----GridView设置上拉刷新----///
		ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.shang_1));// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel(getString(R.string.shang_2));// 刷新时
		endLabels.setReleaseLabel(getString(R.string.shang_3));// 上拉达到一定距离时，显示的提示
		setLastTime(listview);
	}

	/**
	 * Unlike setPullToRefreshLable, all three footer states share one no-data message, so pulling
	 * up shows only that text whatever the drag distance; pull-down still refreshes normally.
	 */
	protected void setPullToRefreshLableNoData(PullToRefreshGridView listview)
	{
		// ----GridView设置下拉刷新----///
		ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getString(R.string.xia_1));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(getString(R.string.xia_2));// 刷新时
		startLabels.setReleaseLabel(getString(R.string.xia_3));// 下拉达到一定距离时，显示的提示

		// ----GridView设置上拉刷新----///
		ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.shang_no_data));// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel(getString(R.string.shang_no_data));// 刷新时
		endLabels.setReleaseLabel(getString(R.string.shang_no_data));// 上拉达到一定距离时，显示的提示
		setLastTime(listview);
	}

	/**
	 * ListView twin of the GridView method above, with the same header labels and the same single
	 * no-data text on the footer.
	 */
	protected void setPullToRefreshLableNoData(PullToRefreshListView listview)
	{
		// ----ListView设置下拉刷新----///
		ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getString(R.string.xia_1));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(getString(R.string.xia_2));// 刷新时
		startLabels.setReleaseLabel(getString(R.string.xia_3));// 下拉达到一定距离时，显示的提示

		// ----ListView设置上拉刷新----///
		ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.shang_no_data));// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel(getString(R.string.shang_no_data));// 刷新时
		endLabels.setReleaseLabel(getString(R.string.shang_no_data));// 上拉达到一定距离时，显示的提示
		setLastTime(listview);
	}

	/**
	 * GridView counterpart of initEmptyLayout; it fills emptyLayoutGridView, leaving emptyLayout
	 * untouched.
	 */
	protected void initEmptyLayoutGridView(PullToRefreshGridView listview,
	        final OnClickListener errorButtonClickListener)
	{
		setPullToRefreshLable(listview);
		emptyLayoutGridView = new EmptyLayoutGridView(this, listview.getRefreshableView());
		emptyLayoutGridView.setEmptyMessage(getString(R.string.list_no_data));
		emptyLayoutGridView.setLoadingMessage(getString(R.string.list_load));
		emptyLayoutGridView.setErrorMessage(getString(R.string.list_error));
		emptyLayoutGridView.setErrorButtonClickListener(errorButtonClickListener);
	}

	/**
	 * Produces a greyscale copy; the input bitmap is only read. Each pixel's channels are weighted
	 * 0.3, 0.59 and 0.11.
	 */
	public static Bitmap convertToBlackWhite(Bitmap bmp)
	{
		int width = bmp.getWidth(); // 获取位图的宽
		int height = bmp.getHeight(); // 获取位图的高
		int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组

		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		// The output alpha is fixed at fully opaque, so any transparency in the source is lost.
		int alpha = 0xFF << 24;
		for (int i = 0; i < height; i++)
		{
			for (int j = 0; j < width; j++)
			{
				int grey = pixels[width * i + j];

				int red = ((grey & 0x00FF0000) >> 16);
				int green = ((grey & 0x0000FF00) >> 8);
				int blue = (grey & 0x000000FF);

				// Example: red 200, green 100, blue 50 gives 60 + 59 + 5.5 = 124.5, truncated to
				// 124 by the int cast.
				grey = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
				// The grey value is copied into all three channels, so 124 (0x7C) becomes
				// 0xFF7C7C7C.
				grey = alpha | (grey << 16) | (grey << 8) | grey;
				pixels[width * i + j] = grey;
			}
		}
		// RGB_565 has no alpha channel and fewer bits per channel, so the stored grey is quantised
		// when set.
		Bitmap newBmp = Bitmap.createBitmap(width, height, Config.RGB_565);
		newBmp.setPixels(pixels, 0, width, 0, 0, width, height);
		return newBmp;
	}

	// 初始化定位配置
	private void InitLocation()
	{
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Interval in milliseconds, so the client asks for a new fix every 10 seconds while
		// running.
		option.setScanSpan(10000); // 设置请求时间间隔
		// 设置需要地址信息
		option.setIsNeedAddress(true);
		// 设置定位优先级
		option.setPriority(1);
		mLocationClient.setLocOption(option);
		// Starting here, inside onCreate, means every created screen runs its own client until
		// onDestroy stops it.
		mLocationClient.start();
	}

	/**
	 * Opens the login screen first, then passes the same class to killAllToLoginActivity.
	 */
	protected void goToLogin()
	{
		AppCore.getInstance().openActivity(LoginActivity.class);
		AppManager.getInstance().killAllToLoginActivity(LoginActivity.class);
	}

	/**
	 * Retries login silently with the saved mobile number and password. Members go straight to the
	 * chat login, while doctors first need a second request for their profile. Any non-1 status or
	 * thrown exception shows the login-expired alert.
	 */
	protected void goToLoginByInvalid()
	{
		// Any value other than "member", including null when nothing was saved, sends the request
		// to the doctor login endpoint.
		final String member_or_doctor = AppCore.getInstance().getSetting()
		        .getString("member_or_doctor", null);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", AppCore.getInstance().getSetting()
		        .getString("login_mobileNo", null));
		params.addQueryStringParameter("loginPwd", AppCore.getInstance().getSetting()
		        .getString("login_password", null));
		ApiHttpUtils.getInstance().doPost(
		        "http://203.0.113.10/jincaozhongyi/api/"
		                + ("member".equals(member_or_doctor) ? "member/login" : "doctor/login"),
		        params, new IOAuthCallBack()
		        {
			        @Override
			        public void getIOAuthCallBack(AppResponse response)
			        {
				        // Only status 1 counts as success; every other status goes to
				        // openLoginAlert.
				        if (response.getStatus() == 1)
				        {
					        try
					        {
						        if ("member".equals(member_or_doctor))
						        {
							        try
							        {
								        AppCommonMethod.setMemberBean(GsonUtils.getInstance()
								                .fromJson(response.getData(),
								                        AppMemberInfoResponse.class));
							        }
							        catch (Exception e)
							        {
								        // A member payload that cannot be parsed becomes an empty
								        // bean, so the chat login below still runs with whatever
								        // number that bean returns.
								        AppCommonMethod.setMemberBean(new AppMemberInfoResponse());
							        }
							        StrAccLoginService(AppCommonMethod.getMemberBean()
							                .getMemberNo());
						        }
						        else
						        {
							        // For doctors the parsed login bean is used only for its
							        // token; the stored profile comes from getDoctorInfo.
							        getDoctorInfo(GsonUtils.getInstance().fromJson(
							                response.getData(), AppDoctorBean.class));
						        }
					        }
					        catch (Exception e)
					        {
						        // Also catches failures raised while starting the chat login or
						        // the doctor info request, not only parsing errors.
						        openLoginAlert();
					        }
				        }
				        else
				        {
					        openLoginAlert();
				        }
			        }
		        });
	}

	/**
	 * Takes the login response's token, fetches the doctor profile with it, stores the profile,
	 * then starts the chat login with the doctor number.
	 */
	private void getDoctorInfo(AppDoctorBean appDoctorBean)
	{
		RequestParams params = new RequestParams();
		// Captured before the request so it can be written back onto the stored bean afterwards.
		final String token = appDoctorBean.getToken();
		params.addQueryStringParameter("token", token);
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/doctor/info",
		        params, new IOAuthCallBack()
		        {
			        @Override
			        public void getIOAuthCallBack(AppResponse response)
			        {
				        if (response.getStatus() == 1)
				        {
					        try
					        {
						        try
						        {
							        AppCommonMethod.setDoctorBean(GsonUtils.getInstance()
							                .fromJson(response.getData(), AppDoctorBean.class));
						        }
						        catch (Exception e)
						        {
							        AppCommonMethod.setDoctorBean(new AppDoctorBean());
						        }
						        // Reapplied so the stored doctor bean keeps the token even when
						        // the info payload lacks it or was replaced by an empty bean after
						        // a parse error.
						        AppCommonMethod.getDoctorBean().setToken(token);
						        StrAccLoginService(AppCommonMethod.getDoctorBean().getDoctorNo());
					        }
					        catch (Exception e)
					        {
						        openLoginAlert();
					        }
				        }
				        else
				        {
					        openLoginAlert();
				        }
			        }
		        });
	}

	/**
	 * Logs in to the chat account with the lowercased name and a password derived from it. Success
	 * stores a new LoginSession on Application, any image-code challenge or timeout returns to
	 * login, and error 229 triggers registration followed by a fresh login.
	 */
	private void StrAccLoginService(final String username)
	{
		TLSService.getInstance().TLSPwdLogin(getTLSLoginName(username), getTLSLoginPwd(username),
		        new TLSPwdLoginListener()
		        {
			        @Override
			        public void OnPwdLoginSuccess(TLSUserInfo userInfo)
			        {
				        // Only the identifier from the login result is copied into the session;
				        // the login way value is set as given.
				        LoginSession session = new LoginSession();
				        session.setLoginWay(16);
				        session.setIdentifer(userInfo.identifier);
				        Application.getInstance().setLoginSession(session);
			        }

			        @Override
			        public void OnPwdLoginReaskImgcodeSuccess(byte[] picData)
			        {
				        // 不处理图片验证码，返回登录页
				        goToLogin();
			        }

			        @Override
			        public void OnPwdLoginNeedImgcode(byte[] picData, TLSErrInfo errInfo)
			        {
				        // 不处理图片验证码，返回登录页
				        goToLogin();
			        }

			        @Override
			        public void OnPwdLoginFail(TLSErrInfo errInfo)
			        {
				        // Prints the code and message before branching, so every failure is logged
				        // even when it leads to registration.
				        System.out.println(errInfo.ErrCode);
				        System.out.println(errInfo.Msg);
				        // 错误码229时注册账号后重新登录
				        if (errInfo.ErrCode == 229)
				        {
					        // Registration uses the same derived name and password as the login,
					        // so a successful registration can be followed at once by calling this
					        // method again.
					        TLSService.getInstance().TLSStrAccReg(getTLSLoginName(username),
					                getTLSLoginPwd(username), new TLSStrAccRegListener()
					                {
						                @Override
						                public void OnStrAccRegSuccess(TLSUserInfo userInfo)
						                {
							                // 注册成功后重新登录
							                StrAccLoginService(username);
						                }

						                @Override
						                public void OnStrAccRegTimeout(TLSErrInfo errInfo)
						                {
							                goToLogin();
						                }

						                @Override
						                public void OnStrAccRegFail(TLSErrInfo errInfo)
						                {
							                // 注册失败时再重试一次
							                TLSService.getInstance().TLSStrAccReg(
							                        getTLSLoginName(username),
							                        getTLSLoginPwd(username),
							                        new TLSStrAccRegListener()
							                        {
								                        @Override
								                        public void OnStrAccRegSuccess(
								                                TLSUserInfo userInfo)
								                        {
									                        // 注册成功后重新登录
									                        StrAccLoginService(username);
								                        }

								                        @Override
								                        public void OnStrAccRegTimeout(
								                                TLSErrInfo errInfo)
								                        {
									                        goToLogin();
								                        }

								                        @Override
								                        public void OnStrAccRegFail(TLSErrInfo errInfo)
								                        {
									                        // The retried registration does not retry again: a
									                        // second failure, like any timeout, ends at the
									                        // login screen.
									                        goToLogin();
								                        }
							                        });
						                }
					                });
				        }
				        else
				        {
					        goToLogin();
				        }
			        }

			        @Override
			        public void OnPwdLoginTimeout(TLSErrInfo errInfo)
			        {
				        goToLogin();
				        System.out.println(errInfo.Msg);
			        }
		        });

	}

	/**
	 * Not cancelable, so the only way out is the button, which clears the session and goes to
	 * login.
	 */
	private void openLoginAlert()
	{
		appTipDialog = new AppTipDialog(this, getString(R.string.loginout), null, false);
		appTipDialog.setCancelable(false);
		appTipDialog.open(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				appTipDialog.dismiss();
				// Runs before goToLogin so the login screen opens with the saved password and last
				// date already cleared.
				clearData();
				goToLogin();
			}
		});
	}

	/**
	 * Ends the local session: the saved password and last date are nulled while the mobile number
	 * is kept, the beans become empty objects, the chat client logs out and the push count is
	 * reset.
	 */
	protected void clearData()
	{
		AppCore.getInstance().getSetting().putString("login_password", null);
		AppCore.getInstance().getSetting().putString("login_last_date", null);
		AppCommonMethod.setMemberBean(new AppMemberInfoResponse());
		AppCommonMethod.setDoctorBean(new AppDoctorBean());
		TIMManager.getInstance().logout();
		PushUtil.resetPushNum();
		Application.getInstance().bLogin = false;
		// 注销接口
		if (Application.getInstance().bHostRelaytionShip)
		{
			// Runs only when bHostRelaytionShip is true; otherwise the account info for
			// TLSHelper.userID and the contact cache are left in place.
			TLSService.getInstance().clearUserInfo(TLSHelper.userID);
			Log.d(TAG, "log out:" + TLSHelper.userID);
			UserInfoManagerNew.getInstance().ClearData();
		}
	}

	/**
	 * Same open-then-kill order as goToLogin, with the main screen as the target.
	 */
	protected void goToMain()
	{
		AppCore.getInstance().openActivity(MainActivity.class);
		AppManager.getInstance().killAllToLoginActivity(MainActivity.class);
	}

	/**
	 * Doctor counterpart of goToMain, using DMainActivity as both the screen opened and the class
	 * passed to the kill call.
	 */
	protected void goToDMain()
	{
		AppCore.getInstance().openActivity(DMainActivity.class);
		AppManager.getInstance().killAllToLoginActivity(DMainActivity.class);
	}

	/**
	 * Prepares the contact entry before opening the one-to-one chat. The contact map key and the
	 * userName extra are lowercased, while the entry's own name keeps the original case.
	 */
	protected void goToChatActivity(String userName, String faceUrl, String nickName)
	{
		// Reuses an existing contact entry when present, so fields not set below keep their
		// earlier values.
		UserInfo userInfo = UserInfoManagerNew.getInstance().getContactsList().get(getTLSLoginName(userName));
		if (userInfo == null)
		{
			userInfo = new UserInfo();
		}
		userInfo.setName(userName);
		userInfo.setNick(nickName);
		userInfo.setFaceUrl(faceUrl);
		// Put back under the same lowercased key, so the chat screen can look the contact up by
		// the userName extra.
		UserInfoManagerNew.getInstance().getContactsList().put(getTLSLoginName(userName), userInfo);
		Intent intent = new Intent(this, ChatNewActivity.class);
		// CLEAR_TOP finishes activities above an existing chat screen in this task, so opening
		// another chat returns to it instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("chatType", ChatNewActivity.CHATTYPE_C2C);
		intent.putExtra("userName", getTLSLoginName(userName));
		intent.putExtra("nickName", nickName);
		intent.putExtra("faceUrl", faceUrl);
		startActivityForResult(intent, 1);
	}

	/**
	 * Installed by onStart for every thread. It shows an exit notice, logs the error, logs out of
	 * chat, and then ends the process at once with exit status 0.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		appTipDialog = new AppTipDialog(this, "很抱歉，程序异常，即将退出", "确定", false);
		appTipDialog.setCancelable(false);
		appTipDialog.open(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				appTipDialog.dismiss();
			}
		});
		// Only ex.toString() goes to the log; the full stack trace goes to standard error on the
		// next line.
		Log.e(TAG, "exit:" + ex.toString());
		ex.printStackTrace();
		TIMManager.getInstance().logout();
		System.exit(0);
	}

	/**
	 * Lowercasing makes the chat account name independent of case, e.g. "AbC" and "abc" give the
	 * same name; a null username throws NullPointerException.
	 */
	protected String getTLSLoginName(String username)
	{
		return username.toLowerCase();
	}

	/**
	 * Derived only from the username, so the same user always gets the same chat password on every
	 * device.
	 */
	protected String getTLSLoginPwd(String username)
	{
		// Keeps the characters at indices 8 through 23 of the digest string, 16 characters in all,
		// and lowercases them.
		return AppCommonMethod.mademd5.toMd5(username).substring(8, 24).toLowerCase();
	}

	/**
	 * xml读取表情配置
	 */
	protected void initEmoji()
	{
		// Fills the shared emoji map from the default.xml asset, keyed by each entry's Chinese
		// name and mapped to a drawable resource id.
		AssetManager assets = getAssets();
		try
		{
			InputStream input = assets.open("default.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			EmojiXmlParserHandler handler = new EmojiXmlParserHandler();
			parser.parse(input, handler);
			input.close();
			for (EmojiInfo emojiInfo : handler.getEmojiInfos())
			{
				// replace removes every ".png" in the name, so an id like "e01.png" becomes "e01"
				// before the resource lookup.
				int imgId = getImage(emojiInfo.getEmojiImgId().replace(".png", ""));
				// Entries with no matching drawable (id 0) or an empty Chinese name are skipped; a
				// name already in the map is overwritten by the later entry.
				if (imgId != 0 && !AppCommonMethod.isEmpty(emojiInfo.getEmojiNameChs()))
				{
					EmojiUtil.getInstace().mEmojis.put(emojiInfo.getEmojiNameChs(), imgId);
				}
			}
		}
		catch (Throwable e)
		{
			// Any failure, including a missing asset or bad XML, is only printed, leaving the map
			// with whatever entries were added before it.
			e.printStackTrace();
		}
	}

	// ###################################提供公共的方法######################################################

	/**
	 * 设置列表刷新的最后刷新时间
	 */
	public void setLastTime(PullToRefreshListView listview)
	{
		// Stamps the time this label is refreshed, not the time of the data shown in the list.
		listview.setLastUpdatedLabel(getListTime());
	}

	public void setLastTime(PullToRefreshGridView listview)
	{
		listview.setLastUpdatedLabel(getListTime());
	}

	/**
	 * 获取列表最后更新时间的文本
	 */

	public String getListTime()
	{
		// Always labels the time as today and formats the current time in 24-hour HH:mm, e.g.
		// 14:05 gives "最近更新：今天 14:05".
		return "最近更新：" + "今天 "
		        + new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis()));
	}

	/**
	 * 根据图片名返回图片资源id
	 * 
	 * @param pic
	 * @return
	 */
	public int getImage(String pic)
	{
		// Returns 0 for a null or blank name and for any name with no matching field, with lookup
		// errors ignored.
		int imgId = 0;
		if (pic != null && !pic.trim().equals(""))
		{
			Class drawableClass = R.drawable.class;
			try
			{
				Field field = drawableClass.getDeclaredField(pic);
				// R.drawable fields are static, so the object argument to getInt is ignored and
				// the string passed in has no effect.
				imgId = field.getInt(pic);
			}
			catch (SecurityException e)
			{
			}
			catch (NoSuchFieldException e)
			{
			}
			catch (IllegalArgumentException e)
			{
			}
			catch (IllegalAccessException e)
			{
			}
		}
		return imgId;
	}

	public void showZoonImage(String photo_url, int default_img)
	{
		// When the flag is false this call does nothing, so callers cannot rely on the preview
		// opening.
		if (Constant.showZoonImageFalg)
		{
			Bundle nBundle = new Bundle();
			nBundle.putString("photo_url", photo_url);
			nBundle.putInt("default_img", default_img);
			AppCore.getInstance().openActivity(PhotoPreviewActivity.class, nBundle);
		}
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public String getVersionCode(Context context)
	{
		// Returns the numeric version code as text, e.g. version code 12 gives "12", and an empty
		// string if the package cannot be found.
		PackageManager packageManager = context.getPackageManager();
		// 查询当前应用的包信息，0表示不附加额外标志
		PackageInfo packInfo;
		String versionCode = "";
		try
		{
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = packInfo.versionCode + "";
		}
		catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versionCode;
	}
}
