/*
 * Base activity that the app's screens extend: it fixes portrait, title-less windows, registers
 * each screen with AppManager, runs xUtils view injection and builds a shared loading dialog
 * before calling the subclass's initHead and initView hooks. It also provides header-bar helpers
 * and Umeng page tracking, and sends handler messages to apiMessage. A silent re-login chain
 * starts at goToLoginByInvalid: it posts the stored mobile and password, fetches doctor info if
 * the stored role is not member, then logs into TLS, registering the account first when login
 * fails with code 229. Any failure ends at the login screen, sometimes after a dialog that clears
 * cached data.
 */
package com.belriria.jincaozhongyi.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.activity.LoginActivity;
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
import com.belriria.jincaozhongyi.tencent.UserInfoManagerNew;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.calligraphy.CalligraphyContextWrapper;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.button.FButton;
import com.belriria.utils.widgets.tabhost.AnimationTabHost;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.TIMManager;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.tls.model.LoginSession;
import com.tencent.tls.service.TLSService;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSPwdLoginListener;
import tencent.tls.platform.TLSStrAccRegListener;
import tencent.tls.platform.TLSUserInfo;

public abstract class BaseFragmentActivity extends FragmentActivity implements WaitingProcessInterface {

    /**
     * Inflated custom_load_dialog layout; it becomes the progress dialog's content each time the
     * dialog is shown.
     */
    protected View progressView = null;
    protected ProgressDialog progressDialog;
    /**
     * Label inside progressView; showProgressDialog writes its message here.
     */
    protected TextView progressMessage;
    protected AppResponse appApiResponse;
    /**
     * Kept as a field so the click listener built in openLoginAlert can dismiss this dialog.
     */
    protected AppTipDialog appTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AppListActivity and GuidePageActivity skip the killActivity call; every other class
        // passes its own class to AppManager.killActivity before the new instance is registered
        // below.
        if (!"AppListActivity".equals(getClass().getSimpleName()) && !"GuidePageActivity"
                .equals(getClass().getSimpleName())) {
            AppManager.getInstance().killActivity(getClass());
        }
        // requestWindowFeature has to come before any content view is installed, so it runs ahead
        // of super.onCreate and the view injection.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppManager.getInstance().addActivity(this);
        // Injection runs before initHead and initView, so the subclass hooks can use the injected
        // views and the header ids that the helpers below look up.
        ViewUtils.inject(this);
        LogUtils.i("onCreate");
        // Built once per instance; showProgressDialog relies on this having run, because it calls
        // isShowing without a null check.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.LodingDialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressView = getLayoutInflater().inflate(R.layout.custom_load_dialog, null);
            progressMessage = progressView.findViewById(R.id.tv_loading);
        }
        initHead();
        initView();
        // When the push SDK returns a click result and this activity is not the root of its task,
        // the activity finishes right after creation.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null && !isTaskRoot()) {
            finish();
        }
    }

    /**
     * Called from onCreate after the progress dialog exists and views are injected, always before
     * initView.
     */
    protected abstract void initHead();

    protected abstract void initView();

    @Override
    public void showProgressDialog() {
        // The no-argument form shows the dialog with an empty message.
        hideKeyboard();
        showProgressDialog("");
    }

    @Override
    public void showProgressDialog(CharSequence message) {
        hideKeyboard();
        if (progressMessage != null) {
            progressMessage.setText(message);
        }
        // setContentView comes after show because the dialog builds its own layout when first
        // shown, which would replace a view set earlier; skipping show while visible keeps a
        // second call to just a text update.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(progressView);
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a visible dialog from staying attached to the destroyed activity's
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds a tab whose indicator uses the label string and the icon drawable, and whose content
     * is the given Intent.
     */
    protected TabHost.TabSpec buildTabSpec(AnimationTabHost mTabHost, String tag, int resLabel,
            int resIcon, final Intent content) {
        return mTabHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources()
                .getDrawable(resIcon)).setContent(content);
    }

    public void setTitle(String title) {
        // Needs app_title_context in the current layout; a null title throws at title.toString().
        TextView tvTitle = findViewById(R.id.app_title_context);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title.toString());
    }

    public void setTitle(int title_id) {
        setTitle(getResources().getString(title_id));
    }

    /**
     * Shows btn_left with the back arrow and no text; a tap hides the keyboard and closes the
     * screen through AppManager.killTopActivity.
     */
    public void setLeftBack() {
        setLeftBtn(R.id.btn_left, R.drawable.left_back, "", new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                AppManager.getInstance().killTopActivity();
            }
        });
    }

    public void setRightBtn(int imgResId, String content, OnClickListener click) {
        setRightBtn(R.id.btn_right, imgResId, content, click);
    }

    public void setRightBtn(int resId, int imgResId, String content, OnClickListener click) {
        FButton button = findViewById(resId);
        button.setVisibility(View.VISIBLE);
        if (imgResId != 0) {
            // setBounds is required because setCompoundDrawables draws nothing for a drawable
            // without bounds; the minimum width and height serve as its size.
            Drawable nav_up = getResources().getDrawable(imgResId);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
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

    public void setLeftBtn(int resId, int imgResId, String content, OnClickListener click) {
        FButton button = findViewById(resId);
        button.setVisibility(View.VISIBLE);
        if (imgResId != 0) {
            Drawable nav_up = getResources().getDrawable(imgResId);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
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
     * Shows both header buttons with transparent backgrounds and white text and turns the title
     * white; unlike setLeftBtn and setRightBtn it sets no click listeners, so callers add them
     * separately.
     */
    public void setHeaderPanelThemW(int leftImg, String leftStr, int rightImg, String rightStr) {
        FButton leftButton = findViewById(R.id.btn_left);
        FButton rightButton = findViewById(R.id.btn_right);
        TextView title = findViewById(R.id.app_title_context);

        leftButton.setVisibility(View.VISIBLE);
        if (leftImg != 0) {
            Drawable nav_up = getResources().getDrawable(leftImg);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            leftButton.setCompoundDrawables(nav_up, null, null, null);
        } else {
            leftButton.setCompoundDrawables(null, null, null, null);
        }
        leftButton.setButtonColor(getResources().getColor(android.R.color.transparent));
        leftButton.setTextColor(getResources().getColor(android.R.color.white));
        if (leftStr == null) {
            leftButton.setText("");
        } else {
            leftButton.setText(leftStr);
        }

        rightButton.setVisibility(View.VISIBLE);
        if (rightImg != 0) {
            Drawable nav_up = getResources().getDrawable(rightImg);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            rightButton.setCompoundDrawables(nav_up, null, null, null);
        } else {
            rightButton.setCompoundDrawables(null, null, null, null);
        }
        rightButton.setButtonColor(getResources().getColor(android.R.color.transparent));
        rightButton.setTextColor(getResources().getColor(android.R.color.white));

        if (rightStr == null) {
            rightButton.setText("");
        } else {
            rightButton.setText(rightStr);
        }
        title.setTextColor(getResources().getColor(android.R.color.white));
    }

    public Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and drops alpha, so a
        // 100x100 resource takes about 20 KB rather than 40 KB.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // try-with-resources closes the raw stream; an IOException there returns null, while a
        // missing resource id throws out of the method.
        try (InputStream is = context.getResources().openRawResource(resId)) {
            return BitmapFactory.decodeStream(is, null, opt);
        } catch (IOException e) {
            return null;
        }
    }

    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            apiMessage(msg.what);
        }
    };

    /**
     * Receives the what code of each message posted to handler; subclasses decide what each code
     * means.
     */
    protected abstract void apiMessage(int what);

    protected void hideKeyboard() {
        // getCurrentFocus returns null when no view has focus; the resulting exception is
        // swallowed, so calling this with nothing focused does nothing.
        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The page name is the simple class name, and onPause ends the same name, so every resume
        // and pause pair marks one page view.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    protected void goToLogin() {
        // Opens LoginActivity first, then asks AppManager to kill all other activities down to it,
        // so login ends up as the remaining screen.
        AppCore.getInstance().openActivity(LoginActivity.class);
        AppManager.getInstance().killAllToLoginActivity(LoginActivity.class);
    }

    /**
     * Re-logs in with the stored mobile and password; member_or_doctor picks the member or doctor
     * login endpoint, and any value other than member, null included, takes the doctor path.
     */
    protected void goToLoginByInvalid() {
        final String member_or_doctor = AppCore.getInstance().getSetting()
                .getString("member_or_doctor", null);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("mobile", AppCore.getInstance().getSetting()
                .getString("login_mobileNo", null));
        params.addQueryStringParameter("loginPwd", AppCore.getInstance().getSetting()
                .getString("login_password", null));
        ApiHttpUtils.getInstance()
                .doPost("http://203.0.113.10/jincaozhongyi/api/" + ("member".equals(member_or_doctor) ? "member/login"
                        : "doctor/login"), params, new IOAuthCallBack() {
                    @Override
                    public void getIOAuthCallBack(AppResponse appResponse) {
                        // Status 1 means success; any other status, or an exception while parsing
                        // or starting TLS login, shows the logout alert.
                        if (appResponse.getStatus() == 1) {
                            try {
                                if ("member".equals(member_or_doctor)) {
                                    try {
                                        AppCommonMethod.setMemberBean(
                                                GsonUtils
                                                        .getInstance()
                                                        .fromJson(appResponse.getData(),
                                                                AppMemberInfoResponse.class));
                                    } catch (Exception e) {
                                        // A parse failure stores an empty member bean; its member
                                        // number may be null, and getTLSLoginName then throws,
                                        // which the outer catch turns into the logout alert.
                                        AppCommonMethod
                                                .setMemberBean(new AppMemberInfoResponse());
                                    }
                                    StrAccLoginService(AppCommonMethod.getMemberBean()
                                            .getMemberNo());
                                } else {
                                    // The doctor login response only gives the token that
                                    // getDoctorInfo needs; the full profile comes from the second
                                    // request.
                                    getDoctorInfo(GsonUtils
                                            .getInstance()
                                            .fromJson(appResponse.getData(), AppDoctorBean.class));
                                }
                            } catch (Exception e) {
                                openLoginAlert();
                            }
                        } else {
                            openLoginAlert();
                        }
                    }
                });
    }

    private void getDoctorInfo(AppDoctorBean doctorBean) {
        RequestParams params = new RequestParams();
        // The token is held in a final local because the info response is parsed into a new bean,
        // and the token is written back onto it afterwards.
        final String token = doctorBean.getToken();
        params.addQueryStringParameter("token", token);
        ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/doctor/info", params,
                new IOAuthCallBack() {
                    @Override
                    public void getIOAuthCallBack(AppResponse appResponse) {
                        if (appResponse.getStatus() == 1) {
                            try {
                                try {
                                    AppCommonMethod.setDoctorBean(GsonUtils.getInstance()
                                            .fromJson(appResponse.getData(), AppDoctorBean.class));
                                } catch (Exception e) {
                                    AppCommonMethod.setDoctorBean(new AppDoctorBean());
                                }
                                // Runs after both the parsed and the fallback empty bean, so the
                                // cached doctor bean always carries the login token.
                                AppCommonMethod.getDoctorBean().setToken(token);
                                StrAccLoginService(AppCommonMethod.getDoctorBean().getDoctorNo());
                            } catch (Exception e) {
                                openLoginAlert();
                            }
                        } else {
                            openLoginAlert();
                        }
                    }
                });
    }

    /**
     * Logs into TLS with the lower-cased account name and a password derived from it. Image-code
     * requests, timeouts and failures other than 229 all go to login. On 229 the account is
     * registered and, on success, login is tried again; a failed registration is retried once more
     * before giving up.
     */
    private void StrAccLoginService(final String username) {
        TLSService.getInstance().TLSPwdLogin(getTLSLoginName(username), getTLSLoginPwd(username),
                new TLSPwdLoginListener() {
                    @Override
                    public void OnPwdLoginReaskImgcodeSuccess(byte[] picData) {
                        goToLogin();
                    }

                    @Override
                    public void OnPwdLoginNeedImgcode(byte[] picData, TLSErrInfo errInfo) {
                        goToLogin();
                    }

                    @Override
                    public void OnPwdLoginFail(TLSErrInfo errInfo) {
                        System.out.println(errInfo.ErrCode);
                        System.out.println(errInfo.Msg);
                        if (errInfo.ErrCode == 229) {
                            TLSService.getInstance().TLSStrAccReg(getTLSLoginName(username),
                                    getTLSLoginPwd(username), new TLSStrAccRegListener() {
                                        @Override
                                        public void OnStrAccRegTimeout(TLSErrInfo errInfo) {
                                            goToLogin();
                                        }

                                        @Override
                                        public void OnStrAccRegSuccess(TLSUserInfo userinfo) {
                                            // Calls itself again with the same username, so the
                                            // name and password just registered are used for the
                                            // new login attempt.
                                            StrAccLoginService(username);
                                        }

                                        @Override
                                        public void OnStrAccRegFail(TLSErrInfo errInfo) {
                                            TLSService.getInstance().TLSStrAccReg(
                                                    getTLSLoginName(username),
                                                    getTLSLoginPwd(username),
                                                    new TLSStrAccRegListener() {
                                                        @Override
                                                        public void OnStrAccRegTimeout(TLSErrInfo errInfo) {
                                                            goToLogin();
                                                        }

                                                        @Override
                                                        public void OnStrAccRegSuccess(
                                                                TLSUserInfo userinfo) {
                                                            StrAccLoginService(username);
                                                        }

                                                        @Override
                                                        public void OnStrAccRegFail(TLSErrInfo errInfo) {
                                                            goToLogin();
                                                        }
                                                    });
                                        }
                                    });
                        } else {
                            goToLogin();
                        }
                    }

                    @Override
                    public void OnPwdLoginSuccess(TLSUserInfo userInfo) {
                        // A successful login stores a new LoginSession with login way 16 and the
                        // returned identifier on the Application; no screen change follows.
                        LoginSession session = new LoginSession();
                        session.setLoginWay(16);
                        session.setIdentifer(userInfo.identifier);
                        Application.getInstance().setLoginSession(session);
                    }

                    @Override
                    public void OnPwdLoginTimeout(TLSErrInfo errInfo) {
                        goToLogin();
                        System.out.println(errInfo.Msg);
                    }
                });
    }

    /**
     * The dialog cannot be cancelled, so the only way out is its button, which clears cached data
     * and opens the login screen.
     */
    private void openLoginAlert() {
        appTipDialog = new AppTipDialog(BaseFragmentActivity.this, getString(R.string.loginout),
                null, false);
        appTipDialog.setCancelable(false);
        appTipDialog.open(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appTipDialog.dismiss();
                clearData();
                goToLogin();
            }
        });
    }

    protected void clearData() {
        // Only the password and last login date are cleared; login_mobileNo stays stored, while
        // goToLoginByInvalid would now send a null password.
        AppCore.getInstance().getSetting().putString("login_password", null);
        AppCore.getInstance().getSetting().putString("login_last_date", null);
        // 清空下缓存数据
        AppCommonMethod.setMemberBean(new AppMemberInfoResponse());
        AppCommonMethod.setDoctorBean(new AppDoctorBean());
        // Logs out of the TIM session and resets the push count before the Application login flag
        // is set to false.
        TIMManager.getInstance().logout();
        PushUtil.resetPushNum();
        // 清空Application中session的登录方式
        Application.getInstance().bLogin = false;
        // TLS user info and UserInfoManagerNew data are cleared only when bHostRelaytionShip is
        // set, keyed by TLSHelper.userID.
        if (Application.getInstance().bHostRelaytionShip) {
            TLSService.getInstance().clearUserInfo(TLSHelper.userID);
            Log.d(BaseFragmentActivity.class.getSimpleName(), "log out:" + TLSHelper.userID);
            UserInfoManagerNew.getInstance().ClearData();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity attaches, so views inflated from it go
        // through the Calligraphy wrapper.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * 获取聊天系统账号
     *
     * @return username
     */
    protected String getTLSLoginName(String username) {
        // Lower-casing makes mixed-case member or doctor numbers map to one chat account; a null
        // username throws here.
        return username.toLowerCase();
    }

    protected String getTLSLoginPwd(String username) {
        // Takes characters 8 up to 24 of the MD5 text of the username, a 16-character slice,
        // lower-cased; a given username always yields the same password, so login and registration
        // agree.
        return AppCommonMethod.mademd5.toMd5(username).substring(8, 24).toLowerCase();
    }

    /**
     * 初始化xml解析器 解析表情
     */
    protected void initEmoji() {
        // Fills EmojiUtil's name-to-drawable map from the default.xml asset; any error is printed
        // and stops the rest of the loading.
        AssetManager asset = getAssets();
        try {
            InputStream input = asset.open("default.xml");
            // 1.创建解析器工程
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 2.通过工厂创建解析器
            SAXParser parser = spf.newSAXParser();
            // 3.读取xml的内容
            EmojiXmlParserHandler handler = new EmojiXmlParserHandler();
            parser.parse(input, handler);
            input.close();
            for (EmojiInfo emojiInfo : handler.getEmojiInfos()) {
                // Strips .png so the image id matches a drawable field name, for example abc.png
                // becomes abc and is looked up as R.drawable.abc.
                int imgId = getImage(emojiInfo.getEmojiImgId().replace(".png", ""));
                // Entries with no matching drawable or an empty Chinese name are skipped; a
                // repeated name overwrites the earlier mapping.
                if (imgId != 0 && !AppCommonMethod.isEmpty(emojiInfo.getEmojiNameChs())) {
                    EmojiUtil.getInstace().mEmojis.put(emojiInfo.getEmojiNameChs(), imgId);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a drawable resource id by name through reflection on R.drawable; a null, blank or
     * unknown name returns 0.
     */
    public int getImage(String pic) {
        if (pic == null || pic.trim().equals("")) {
            return 0;
        } else {
            int imgId = 0;
            Class<R.drawable> draw = R.drawable.class;
            Field field;
            try {
                field = draw.getDeclaredField(pic);
                // The drawable fields are static, so the argument to getInt is ignored and the
                // field's own value is returned.
                imgId = field.getInt(pic);
            } catch (SecurityException | NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            }
            return imgId;
        }
    }

    protected Bitmap getBitmap(String path) {
        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inJustDecodeBounds = true;
        // The first pass with inJustDecodeBounds only fills outWidth and outHeight, without
        // loading pixels.
        BitmapFactory.decodeFile(path, ops);
        ops.inSampleSize = 1;
        int oHeight = ops.outHeight;
        int oWidth = ops.outWidth;
        int contentHeight = 800;
        int contentWidth = 480;
        // Scales against an 800x480 box using the larger ratio; for a 1600x2400 image the ratios
        // are 3 tall and 3.33 wide, so width wins and inSampleSize is ceil(3.33) = 4.
        if ((float) oHeight / contentHeight < (float) oWidth / contentWidth) {
            ops.inSampleSize = (int) Math.ceil((float) oWidth / contentWidth);
        } else {
            ops.inSampleSize = (int) Math.ceil((float) oHeight / contentHeight);
        }
        ops.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, ops);
    }

    /**
     * Turns a Uri into a file path: with no scheme or the file scheme it returns the Uri path,
     * with the content scheme it reads the MediaStore DATA column of the first row, and for any
     * other scheme it returns null.
     */
    protected String getRealFilePath(final Context context, final Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver()
                    .query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null,
                            null);
            // A null cursor, an empty result or a missing DATA column leaves data null; the cursor
            // is closed whenever it is non-null.
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    public void showZoonImage(String photo_url, int default_img) {
        // Opens PhotoPreviewActivity only when Constant.showZoonImageFalg is true; otherwise the
        // call does nothing.
        if (Constant.showZoonImageFalg) {
            Bundle nBundle = new Bundle();
            nBundle.putString("photo_url", photo_url);
            nBundle.putInt("default_img", default_img);
            AppCore.getInstance().openActivity(PhotoPreviewActivity.class, nBundle);
        }
    }

    /**
     * 获取版本Code
     */
    public String getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionCode = "";
        // Returns the package's versionCode as a string, or an empty string when the package
        // lookup throws NameNotFoundException.
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode + "";
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
