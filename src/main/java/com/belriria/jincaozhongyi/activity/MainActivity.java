/*
 * Runs the app's home screen: a banner carousel, a side drawer menu, shortcut tiles, and the
 * Tencent IM and XG push hookups that run behind them. initView starts the banner and city
 * requests, logs in to the IM server, installs the message and force-offline listeners, registers
 * push and checks for a newer version. Network callbacks only store their AppResponse and post a
 * flag, and apiMessage later reads the stored response for that flag. onResume rebuilds the drawer
 * and the unread badge. The IM listener keeps the badge, the contact and group caches and an open
 * AppRecentActivity up to date.
 */
package com.belriria.jincaozhongyi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.activity.doctor.AppRecentActivity;
import com.belriria.jincaozhongyi.adapter.ListViewAdapter;
import com.belriria.jincaozhongyi.base.BaseFragmentActivity;
import com.belriria.jincaozhongyi.bean.MenuBean;
import com.belriria.jincaozhongyi.bean.VersionNumResp;
import com.belriria.jincaozhongyi.bean.app_ret.AppAreaResponse;
import com.belriria.jincaozhongyi.config.ApiUrlFlag;
import com.belriria.jincaozhongyi.config.Application;
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.jincaozhongyi.dialog.AppTipDialog;
import com.belriria.jincaozhongyi.holder.MenuHolder;
import com.belriria.jincaozhongyi.interfaces.InitAdapterView;
import com.belriria.jincaozhongyi.tencent.PushUtil;
import com.belriria.jincaozhongyi.tencent.TLSHelper;
import com.belriria.jincaozhongyi.tencent.UserInfo;
import com.belriria.jincaozhongyi.tencent.UserInfoManagerNew;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.banner.BannerView;
import com.belriria.utils.widgets.imageview.CircleImageView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMElemType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMSNSChangeInfo;
import com.tencent.TIMSNSSystemElem;
import com.tencent.TIMSNSSystemType;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.tls.model.LoginSession;
import com.tencent.tls.service.TLSConfiguration;
import com.tencent.tls.service.TLSService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The layout is bound by the xUtils ContentView annotation, and the ViewInject fields below are
 * filled from the same layout. The OnClick method is wired the same way, so those fields and
 * handlers rely on that injection and not on findViewById.
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
    /**
     * Holds the simple class name. It is both the log tag and the substring isTopActivity searches
     * for in the top task's class name, so changing it changes that check.
     */
    private static String TAG = MainActivity.class.getSimpleName();
    //云通信 SdkAppID
    private static final int IM_SDK_APP_ID = 0;
    //云通信账号类型
    private static final int IM_ACCOUNT_TYPE = 0;
    /**
     * Re-fetched with findViewById in initDrawerLayout; both lookups use the same id.
     */
    @ViewInject(R.id.drawer_layout)
    private DrawerLayout mDrawerLayout;
    /**
     * Re-fetched in initDrawerList on every onResume before the adapter is attached.
     */
    @ViewInject(R.id.left_drawer)
    private ListView mDrawerList;
    /**
     * Banner carousel started by initBanner once the banner list has been parsed.
     */
    @ViewInject(R.id.adgallery)
    private BannerView adgallery;  //图片滚动
    @ViewInject(R.id.ovalLayout)
    private LinearLayout ovalLayout; //点容器
    /**
     * Badge that getRecentUnreadNum hides when the total is zero or less and shows with the count
     * otherwise.
     */
    @ViewInject(R.id.recent_unread_num)
    private TextView recent_unread_num;
    /**
     * Menu titles read from R.array.planets_array. initDrawerList reads entries 0 to 5 in step
     * with imagePaths, so the array needs at least six entries.
     */
    private String[] mPlanetTitles; //左滑menu标题

    private ListViewAdapter adapter;
    /**
     * Icons for drawer rows 1 to 6, matched by index to mPlanetTitles. Row 0 is the profile
     * header.
     */
    private int[] imagePaths = {R.drawable.icon_menu2, R.drawable.icon_menu3, R.drawable.icon_menu4,
            R.drawable.icon_menu5, R.drawable.icon_menu6, R.drawable.icon_menu7};
    /**
     * Three local drawables passed to BannerView.start together with the downloaded URLs.
     */
    private int[] imageId = new int[]{R.drawable.icon_advertisement1, R.drawable.icon_advertisement2, R.drawable.icon_advertisement3};
    /**
     * Written by the banner request callback and read only in the BANNER case of apiMessage, which
     * runs after that callback posts its flag.
     */
    protected AppResponse appBannerApiResponse;
    /**
     * Written by the city request callback and read in the CITY case of apiMessage.
     */
    protected AppResponse appCityApiResponse;
    /**
     * Full banner image URLs. Kept as a field so the banner click listener can look up the tapped
     * index later.
     */
    String[] imgPaths;
    /**
     * The activity itself. Kept so anonymous callbacks and the popup handler can pass a Context
     * without writing MainActivity.this.
     */
    private Context context = this;
    /**
     * Filled by checkVersion before the popup is scheduled, and read again by
     * CheckVersionPwdWindows for the update text and link.
     */
    private VersionNumResp versionNumResp;
    /**
     * Handler on the main thread. It shows the update popup when message 0 arrives, which
     * checkVersion posts with a delay.
     */
    @SuppressLint("HandlerLeak")
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Builds and shows the popup in one step. The constructor calls showAtLocation
                    // itself, so no reference needs to be kept.
                    new CheckVersionPwdWindows(context, mDrawerLayout);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 点击控件
     * @param view
     */
    @OnClick({R.id.ll_doctor,R.id.ll_case,R.id.ll_info,R.id.ll_shop,R.id.ll_wenzhen,R.id.ll_dingdan})
    private void selectClick(View view) {
        // Each tile id opens one screen through AppCore. An id not listed here does nothing.
        switch (view.getId()) {
            case R.id.ll_doctor:
                AppCore.getInstance().openActivity(DoctorInquiryActivity.class);   //专家问诊
                break;
            case R.id.ll_case:
                AppCore.getInstance().openActivity(CaseActivity.class);      //健康档案
                break;
            case R.id.ll_info:
                AppCore.getInstance().openActivity(InformationActivity.class);  //金草资讯
                break;
            case R.id.ll_shop:   //金草在线
                // The web view receives both its address and its title through this bundle under
                // the keys "url" and "title".
                Bundle bundle = new Bundle();
                bundle.putString("url","http://203.0.113.10/jincaozhongyi/fileupload/online.html");
                bundle.putString("title","金草在线");
                AppCore.getInstance().openActivity(WebViewActivity.class, bundle);
                break;
            case R.id.ll_wenzhen:
                AppCore.getInstance().openActivity(MyInquiryActivity.class);//我的问诊
                break;
            case R.id.ll_dingdan:
                AppCore.getInstance().openActivity(MyOrderActivity.class); //我的订单
                break;
        }
    }

    @Override
    protected void initHead() {
        setTitle(R.string.app_name);
        // The right header button opens the message list.
        setRightBtn(R.drawable.icon_mess, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCore.getInstance().openActivity(MessageActivity.class); //消息
            }
        });
        setLeftBtn(R.id.btn_left,R.drawable.icon_menu, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left header button toggles the drawer: it closes it if open, otherwise opens
                // it.
                if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                } else {
                    mDrawerLayout.openDrawer(mDrawerList);
                }
            }
        });
    }

    @Override
    protected void initView() {
        // The banner and city requests go out before anything else. Their results come back later
        // through apiMessage, so the order of the calls below does not depend on them.
        apiGetImages();
        apiGetCitys();
        LoginToIMServer();
        // The titles must be loaded before initDrawerList indexes them when the activity resumes.
        mPlanetTitles = getResources().getStringArray(R.array.planets_array);
        initDrawerLayout();   //初始化滑动menu布局
        // The message listener and the force-offline listener are installed right after the IM
        // login request is made. Login finishes asynchronously, so these do not wait for it.
        SetMessageListener();   //腾讯IM在线部分
        SetForceLogout();   //强制下线监听
        initEmoji();
        initXGPush();    //腾讯消息推送云:XGPush(信鸽)
        checkVersion();
    }

    /**
     * 检测版本更新
     */
    private void checkVersion() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("version", "androidVersion");
        // The request carries the fixed key "androidVersion". The reply is expected to hold the
        // latest version number, the update text and a link.
        ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/getVersionNum", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse appResponse) {
                try {
                    // Status 1 means success. Any other status only shows the server message as a
                    // toast.
                    if (appResponse.getStatus() == 1) {
                        versionNumResp = GsonUtils.getInstance().fromJson(appResponse.getData(), VersionNumResp.class);
                        // Reads the installed version as a string. An empty result skips the
                        // comparison entirely.
                        String versionCode = getVersionCode(context);
                        if (!TextUtils.isEmpty(versionCode)) {
                            // The update prompt appears only when the server number is strictly
                            // greater. For example, installed "5" against server 6 posts the
                            // message, while 6 against 6 does not. A version string that is not a
                            // number throws and is caught below.
                            if (Integer.parseInt(versionCode) < versionNumResp.getVersionNum()) {
                                // Delays the popup by 1000 ms through popupHandler so it is shown
                                // from the main thread.
                                popupHandler.sendEmptyMessageDelayed(0, 1000);
                            }  //更新版本
                        }
                    } else {
                        AppCommon.getInstance().toast(appResponse.getMsg());
                    }
                } catch (Exception e) {
                    // Parse and number errors are only printed, so a failed check leaves the
                    // screen unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A single Message obtained from HandlerExtension. Whichever push callback runs fills in its
     * obj and sends it.
     */
    Message registerMessage = null;
    /**
     * The push token, taken from the data of the success or the failure callback.
     */
    private String token;

    /**
     * Registers with the XG push service with debug logging on.
     */
    private void initXGPush() {
        XGPushConfig.enableDebug(this, true);
        // The handler holds the activity only through a WeakReference, so a late push callback
        // does not keep a finished activity in memory.
        Handler handler = new HandlerExtension(this);
        registerMessage = handler.obtainMessage();
        Log.d("==XG==", "begin");
        // The first registration binds the device to the member's mobile number as the push
        // account. The second call below registers with a result callback.
        XGPushManager.registerPush(getApplicationContext(), AppCommonMethod.getMemberBean().getMobileNo());

        // 注册接口
        XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("==XG==", "+++ register push sucess. token:" + data);
                // The result text goes into the prepared message and sendToTarget hands it to
                // HandlerExtension, which logs it.
                registerMessage.obj = "+++ register push sucess. token:" + data;
                token = data.toString();
                registerMessage.sendToTarget();
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                // The failure path mirrors the success path: it logs the error code and text,
                // stores the data as the token and sends the same message.
                Log.d("==XG==", "+++ register push fail. token:" + data
                        + ", errCode:" + errCode + ",msg:"
                        + msg);
                registerMessage.obj = "+++ register push fail. token:" + data
                        + ", errCode:" + errCode + ",msg:"
                        + msg;
                token = data.toString();
                registerMessage.sendToTarget();
            }
        });
    }

    /**
     * 与腾讯服务器连接IMServer
     */
    private void LoginToIMServer() {
        // Only a null intent is treated as a problem. It skips the login entirely.
        Intent data = getIntent();
        TIMUser user = new TIMUser();
        // id and usersig are set in exactly one branch below, depending on the login way of the
        // stored TLS session.
        String id;
        String usersig;
        if (data == null) {
            Log.e(TAG, "LoginToIMServer data null");
        } else {
            LoginSession session = Application.getInstance().getLoginSession();
            // With no session the way stays 0 and falls through to the normal account branch at
            // the end.
            int login_way = 0;
            if (session != null)
                login_way = session.getLoginWay();
            // Ways 2, 4 and 8 are third-party logins, as the comments in each branch say. They use
            // the session's openid as identifier and its access token as signature, set account
            // types "1", "2" and "3" with the matching third-party app id, and mark the login as
            // third-party.
            if (login_way == 2) {
                //QQ登录，获取openid和access_token
                id = session.getOpenid();
                usersig = session.getAccess_token();
                user.setIdentifier(id);
                user.setAccountType("1");
                user.setAppIdAt3rd(TLSConfiguration.QQ_APP_ID);
                Application.getInstance().setThirdIdLogin(true);
            } else if (login_way == 4) {
                //微信登录，获取openid和access_token
                id = session.getOpenid();
                usersig = session.getAccess_token();
                user.setIdentifier(id);
                user.setAccountType("2");
                user.setAppIdAt3rd(TLSConfiguration.WX_APP_ID);
                Application.getInstance().setThirdIdLogin(true);
            } else if (login_way == 8) {
                //微博登录，获取openid和access_token
                id = session.getOpenid();
                usersig = session.getAccess_token();
                user.setIdentifier(id);
                user.setAccountType("3");
                user.setAppIdAt3rd(TLSConfiguration.SINA_WEIBO_APP_ID);
                Application.getInstance().setThirdIdLogin(true);
            } else if (login_way == 64) {
                //游客登录
                id = TLSService.getInstance().getGuestIdentifier();
                // Guest and normal logins both ask TLSService for a user signature for the chosen
                // identifier, and both use this app's own account type and app id.
                usersig = TLSService.getInstance().getUserSig(id);
                user.setIdentifier(id);
                user.setAccountType(String.valueOf(IM_ACCOUNT_TYPE));
                user.setAppIdAt3rd(String.valueOf(IM_SDK_APP_ID));
                Application.getInstance().setThirdIdLogin(false);
            } else {
                //普通登录
                id = TLSService.getInstance().getLastUserIdentifier();
                usersig = TLSService.getInstance().getUserSig(id);
                user.setIdentifier(id);
                user.setAccountType(String.valueOf(IM_ACCOUNT_TYPE));   //腾讯账号
                user.setAppIdAt3rd(String.valueOf(IM_SDK_APP_ID));
                Application.getInstance().setThirdIdLogin(false);
            }
            // The chosen identifier is shared through TLSHelper.userID for other code to read.
            TLSHelper.userID = id;
            System.out.println(login_way + ":" + id);
            // Login is asynchronous. Only onSuccess marks the application as logged in and pushes
            // the profile.
            TIMManager.getInstance().login(
                    IM_SDK_APP_ID, //sdkAppId
                    user,
                    usersig, //用户帐号签名
                    new TIMCallBack() {//回调接口
                        @Override
                        public void onSuccess() {
                            System.out.println("login succ");
                            // Set before the cache refresh so other code can see the IM session is
                            // up.
                            Application.getInstance().bLogin = true; //成功登录
                            // Only when bHostRelaytionShip is set are the cached groups, own
                            // profile, friends and blacklist cleared and fetched again.
                            if (Application.getInstance().bHostRelaytionShip) {
                                UserInfoManagerNew.getInstance().ClearData();
                                UserInfoManagerNew.getInstance().getGroupListFromServer();//获取群组
                                UserInfoManagerNew.getInstance().getSelfProfile(); //获取个人信息
                                UserInfoManagerNew.getInstance().getContactsListFromServer(); //获取好友列表
                                UserInfoManagerNew.getInstance().getBlackListFromServer(); //获取黑名单列表
                            }
                            System.out.println("start main activity");
                            // The nickname and avatar are pushed only after a successful login,
                            // because the friendship calls need an active session.
                            updateNicknameAndFaceURL(); //更新昵称和头像
                        }

                        @Override
                        public void onError(int code, String desc) {
                            // A failed login is shown to the user as a toast with the IM error
                            // code and text.
                            Toast.makeText(getBaseContext(), "IMServer登录失败:" + code + ":" + desc, Toast.LENGTH_SHORT).show();
                            Log.e(TAG, "login imserver failed. code: " + code + " errmsg: " + desc);
                        }
                    }
            );
        }
    }

    //更新自己的昵称和头像
    private void updateNicknameAndFaceURL() {
        //设置自己的昵称
        final String newNickName = AppCommonMethod.getMemberBean().getMemberName();
        // Sends the member's name to the IM profile. The result is only printed.
        TIMFriendshipManager.getInstance().setNickName(newNickName, new TIMCallBack() {

            @Override
            public void onError(int code, String desc) {
                System.out.println("设置新昵称(" + AppCommonMethod.getMemberBean().getMemberName() + "):" + code);
                System.out.println("设置新昵称(" + AppCommonMethod.getMemberBean().getMemberName() + "):" + desc);
            }

            @Override
            public void onSuccess() {
                System.out.println("设置新昵称(" + AppCommonMethod.getMemberBean().getMemberName() + "):onSuccess");
            }
        });

        //设置自己的头像
        final String newFaceUrl = AppCommonMethod.getMemberBean().getHeadPath();
        // Sends the member's head image path as the IM face URL. Like the nickname, the result is
        // only printed.
        TIMFriendshipManager.getInstance().setFaceUrl(newFaceUrl, new TIMCallBack() {

            @Override
            public void onError(int code, String desc) {
                System.out.println("设置新头像(" + AppCommonMethod.getMemberBean().getHeadPath() + "):" + code);
                System.out.println("设置新头像(" + AppCommonMethod.getMemberBean().getHeadPath() + "):" + desc);
            }

            @Override
            public void onSuccess() {
                System.out.println("设置新头像(" + AppCommonMethod.getMemberBean().getHeadPath() + "):onSuccess");
            }
        });

        // The local caches are updated at once without waiting for the two remote calls. A remote
        // failure therefore still leaves the new values cached locally.
        UserInfoManagerNew.getInstance().setNickName(newNickName);
        UserInfoManagerNew.getInstance().setmMyFaceUrl(newFaceUrl);

        //更新联系人的昵称和头像
        UserInfo userInfo = UserInfoManagerNew.getInstance().getContactsList().get(AppCommonMethod.getMemberBean().getMemberNo());
        // If there is no contact entry yet under the member's number, a new UserInfo is created so
        // the put below always stores one.
        if (userInfo == null)
            userInfo = new UserInfo();
        userInfo.setNick(newNickName);
        userInfo.setFaceUrl(newFaceUrl);
        // Puts the entry back under the member number. This also covers the case where get
        // returned null.
        UserInfoManagerNew.getInstance().getContactsList().put(AppCommonMethod.getMemberBean().getMemberNo(), userInfo);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume so the header shows the member's current photo and name after
        // they change on another screen.
        initDrawerList();//初始化左侧滑布局
        // Clears the push counter in PushUtil whenever this screen comes back to the front.
        PushUtil.resetPushNum();
        // Recounted on every resume because messages may have been read on other screens.
        getRecentUnreadNum();   //获取未读最新消息
    }

    private void getRecentUnreadNum() {
        // Totals the unread count over every conversation the IM SDK holds, walking them by index.
        long conversation_num = TIMManager.getInstance().getConversationCount();
        long recentUnreadNum = 0;
        for (long i = 0; i < conversation_num; i++) {
            TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);

            recentUnreadNum += conversation.getUnreadMessageNum();
        }

        // Adds the stored "is_new_mess" value, which defaults to 0. For example, 3 unread IM
        // messages plus 1 gives a badge of 4, while 0 plus 0 hides it.
        recentUnreadNum +=  AppCore.getInstance().getSetting().getInt("is_new_mess", 0);   //推送是否有消息
        if (recentUnreadNum <= 0) {
            recent_unread_num.setVisibility(View.GONE);
            // The text is reset to "0" even while hidden, so the view never keeps an old count.
            recent_unread_num.setText("0");
        } else {
            recent_unread_num.setVisibility(View.VISIBLE);
            recent_unread_num.setText(recentUnreadNum + "");
        }
    }



    //判断当前页面是否处在任务栈顶
    private boolean isTopActivity() {
        boolean isTop = false;
        // Asks ActivityManager for the top activity of the running task and checks whether its
        // class name contains TAG.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        if (cn.getClassName().contains(TAG)) {
            isTop = true;
        }
        Log.d(TAG, "is Top Activity:" + isTop);
        return isTop;
    }

    private void SetMessageListener() {
        // The same listener object is removed in onDestroy, so it must stay this field and not
        // become a new instance.
        TIMManager.getInstance().addMessageListener(msgListener);
    }

    /**
     * Called by the IM SDK with each batch of new messages. It returns false so any later
     * listeners also get them.
     */
    private TIMMessageListener msgListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {//消息监听器
            System.out.println("============================");
            System.out.println(list.size());
            System.out.println("============================");
            // Only the first message of the batch raises a notification through PushUtil.
            if (list != null && list.size() > 0) {
                PushUtil.PushNotify(list.get(0), MainActivity.this);
            }
            // The badge is recounted once for the whole batch before the elements are examined.
            getRecentUnreadNum();   //获取腾讯IM消息数量
            for (TIMMessage msg : list) {
                // Checks every element of every message by type: group tips, SNS tips and group
                // system elements each update a different cache.
                for (int i = 0; i < msg.getElementCount(); ++i) {
                    Log.d(TAG, "new msg:" + msg.getElement(i).getType());
                    if (msg.getElement(i).getType() == TIMElemType.GroupTips) {
                        TIMGroupTipsElem e = (TIMGroupTipsElem) msg.getElement(i);
                        Log.d(TAG, "new gourp tips:" + e.getTipsType() + ":" + e.getGroupName());
                        // Join, group-info changes and quit tips all lead to a full reload of the
                        // group list. Other tip types change nothing.
                        if (e.getTipsType() == TIMGroupTipsType.Join ||
                                e.getTipsType() == TIMGroupTipsType.ModifyGroupInfo) {
                            UserInfoManagerNew.getInstance().getGroupListFromServer(); //获取群组
                        } else if (e.getTipsType() == TIMGroupTipsType.Quit) {
                            UserInfoManagerNew.getInstance().getGroupListFromServer(); //获取群组
                        }
                    } else if (msg.getElement(i).getType() == TIMElemType.SNSTips) {
                        TIMSNSSystemElem e = (TIMSNSSystemElem) msg.getElement(i);
                        Log.d(TAG, "snsn tips type:" + e.getSubType());
                        // Friend additions fetch each changed identifier into the contact list.
                        // Deletions remove each one from the cached map.
                        if (e.getSubType() == TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND) {
                            for (TIMSNSChangeInfo info : e.getChangeInfoList())
                                UserInfoManagerNew.getInstance().UpdateContactList(info.getIdentifier());
                        } else if (e.getSubType() == TIMSNSSystemType.TIM_SNS_SYSTEM_DEL_FRIEND) {
                            for (TIMSNSChangeInfo info : e.getChangeInfoList()) {
                                UserInfoManagerNew.getInstance().getContactsList().remove(info.getIdentifier());
                            }
                        }
                        // When this screen is on top, the system unread count is taken from the
                        // message's conversation and the listener returns true. That skips the
                        // remaining elements and messages and stops later listeners.
                        if (isTopActivity()) {
                            Log.d(TAG, "sns tips : " + msg.getConversation().getUnreadMessageNum());
                            UserInfoManagerNew.getInstance().setUnReadSystem(msg.getConversation().getUnreadMessageNum());
                            return true;
                        }
                    } else if (msg.getElement(i).getType() == TIMElemType.GroupSystem) {
                        // Group system elements always update the system unread count, but end the
                        // callback early only when this screen is on top.
                        UserInfoManagerNew.getInstance().setUnReadSystem(msg.getConversation().getUnreadMessageNum());
                        Log.d(TAG, "group system : " + msg.getConversation().getUnreadMessageNum());
                        if (isTopActivity()) {
                            return true;
                        }
                    }
                    isTopActivity();
                    // The class name of the application's current activity is compared as a
                    // string. When it is AppRecentActivity, that screen gets the message directly,
                    // once for each element checked.
                    if ("com.belriria.jincaozhongyi.activity.doctor.AppRecentActivity".equals(Application.getInstance().currentActivity.getClass().getName())) {
                        ((AppRecentActivity) Application.getInstance().currentActivity).ProcessNewMsg(msg);
                    }
                }
            }
            Log.d(TAG, "new messge:" + list.size());
            // After the whole batch, an open AppRecentActivity reloads its recent list. An early
            // return above skips this.
            if ("com.belriria.jincaozhongyi.activity.doctor.AppRecentActivity".equals(Application.getInstance().currentActivity.getClass().getName())) {
                ((AppRecentActivity) Application.getInstance().currentActivity).loadRecentContent();
            }

            return false; //返回true将终止回调链，不再调用下一个新消息监听器
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the SDK from calling into this activity after it is
        // destroyed.
        TIMManager.getInstance().removeMessageListener(msgListener);
    }

    private void initDrawerList() {
        // Row 0 is a blank MenuBean that only reserves the profile header position. The six menu
        // rows follow at positions 1 to 6.
        List<Object> list = new ArrayList<>();
        MenuBean menuBean = new MenuBean();
        list.add(menuBean);
        for (int i = 0; i < imagePaths.length; i++) {
            MenuBean itemBean = new MenuBean();
            itemBean.setName(mPlanetTitles[i]);
            itemBean.setImagePath(imagePaths[i]);
            list.add(itemBean);
        }
        mDrawerList = findViewById(R.id.left_drawer);
        // The adapter gets its rows from this callback, which builds the header for position 0 and
        // menu rows for every other position.
        adapter = new ListViewAdapter(list, new InitAdapterView() {
            @Override
            public View init(View view, Object object, int position) {
                if (position == 0) {
                    // The header is inflated fresh on every call and ignores the recycled view, so
                    // its photo and name are always current.
                    view = LayoutInflater.from(MainActivity.this).inflate(R.layout.drawer_my_item, null);
                    CircleImageView my_img = view.findViewById(R.id.my_img);
                    TextView tv_name = view.findViewById(R.id.tv_name);
                    ImageLoaderUtils.getInstance().display(my_img
                            , AppCommonMethod.getMemberBean().getHeadPath(), R.drawable.default_member_photo);
                    tv_name.setText(AppCommonMethod.getMemberBean().getMemberName());
                } else {
                    // Menu rows reuse the recycled view and its MenuHolder tag. A new view is
                    // inflated and tagged only when none is passed in.
                    MenuBean menuBean = (MenuBean) adapter.getItem(position);
                    MenuHolder menuHolder;
                    if (view == null) {
                        menuHolder = new MenuHolder();
                        view = LayoutInflater.from(MainActivity.this).inflate(R.layout.drawer_list_item, null);
                        menuHolder.iv_image = view.findViewById(R.id.iv_image);
                        menuHolder.tv_name = view.findViewById(R.id.tv_name);
                        view.setTag(menuHolder);
                    } else {
                        menuHolder = (MenuHolder) view.getTag();
                    }
                    menuHolder.iv_image.setImageResource(menuBean.getImagePath());
                    menuHolder.tv_name.setText(menuBean.getName());
                }

                return view;
            }
        });
        mDrawerList.setAdapter(adapter);
        // Item clicks go to onItemClick and then selectItem, with the same position numbering as
        // the list built above.
        mDrawerList.setOnItemClickListener(this);
    }

    /**
     * InitDrawerLayout 方法用于初始化布局
     */
    private void initDrawerLayout() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // Draws the drawer shadow on the start edge, where the drawer opens.
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
    }

    /**
     * 从服务器取出字符串图片，分割放入数组
     */
    private void apiGetImages() {
        RequestParams params = new RequestParams();
        // The member's token is sent with the request.
        params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
        ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/banner/list", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse appResponse) {
                // The callback only stores the response and posts BANNER. Parsing and view work
                // happen in apiMessage.
                appBannerApiResponse = appResponse;
                handler.sendEmptyMessage(ApiUrlFlag.BANNER);
            }
        });
    }

    //获取城市列表
    private void apiGetCitys() {
        RequestParams params = new RequestParams();
        // Sends the same member token as the banner request.
        params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
        ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/main/city", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse appResponse) {
                // Stored for the CITY case of apiMessage, which this callback triggers by posting
                // that flag.
                appCityApiResponse = appResponse;
                handler.sendEmptyMessage(ApiUrlFlag.CITY);
            }
        });
    }

    public void initBanner(String[] imageUrls) {
        // Starts the carousel with the URLs and local images, a 3000 ms interval, dot indicators
        // in ovalLayout that switch between the focused and normal drawables, and
        // R.drawable.default_img as the placeholder.
        adgallery.start(
                this,
                imageUrls,
                imageId,
                3000,
                ovalLayout,
                R.drawable.focused,
                R.drawable.normal,
                null,
                null,
                R.drawable.default_img);
    }

    @Override
    protected void apiMessage(int what) {
        // Each flag handles its stored response in the same way: status 1 uses the data, status 2
        // sends the user back to login as invalid, any other status shows the message, and
        // exceptions are only printed.
        switch (what) {
            case ApiUrlFlag.BANNER:
                try {
                    if (appBannerApiResponse.getStatus() == 1) {
                        //从服务器上取出字符串
                        String str_imgPath = appBannerApiResponse.getData();
                        //取出字符串后，判断是否有内容
                        if (!str_imgPath.equals("") && str_imgPath != null && !str_imgPath.equals("null") && str_imgPath != null && !str_imgPath.equals("")) {
                            // The server sends comma-separated relative paths. The upload base is
                            // put in front of the first path and after every comma, and the result
                            // is split. For example, "a.jpg,b.jpg" becomes two full URLs, one
                            // ending in a.jpg and one in b.jpg.
                            str_imgPath = "http://203.0.113.10/upload" + str_imgPath.replaceAll(",", ",http://203.0.113.10/upload");
                            //将字符串按逗号分割放入数组中
                            imgPaths = str_imgPath.split(",");
                        } else return;
                        // An empty or "null" string has already returned above, so this runs only
                        // when there is at least one URL to show.
                        if (imgPaths != null && imgPaths.length > 0) {
                            initBanner(imgPaths);
                            adgallery.setMyOnItemClickListener(new BannerView.BannerOnItemClickListener() {
                                @Override
                                public void onItemClick(int curIndex) {
                                    // Tapping a banner opens the full image at the tapped index,
                                    // with R.drawable.banner_default_img as the placeholder.
                                    showZoonImage(imgPaths[curIndex], R.drawable.banner_default_img);
                                }
                            });//点击事件
                        }
                    } else if (appBannerApiResponse.getStatus() == 2) {
                        goToLoginByInvalid();
                    } else {
                        AppCommonMethod.toast(appBannerApiResponse.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case ApiUrlFlag.CITY:
                try {
                    if (appCityApiResponse.getStatus() == 1) {
                        // The data is parsed as a JSON list of AppAreaResponse.
                        List<AppAreaResponse> retList = GsonUtils.getInstance().fromJson(appCityApiResponse.getData().toString(), new TypeToken<List<AppAreaResponse>>() {
                        }.getType());
                        // Clears and refills the shared Constant.CITYLIST in place, so code
                        // holding that list sees the new cities. A parse failure throws before the
                        // clear and leaves the old list.
                        Constant.CITYLIST.clear();
                        Constant.CITYLIST.addAll(retList);
                    } else if (appCityApiResponse.getStatus() == 2) {
                        goToLoginByInvalid();
                    } else {
                        AppCommonMethod.toast(appCityApiResponse.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * 点击手机返回键 退出
     */
    private long waitTime = 2000;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long touchTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            long currentTime = System.currentTimeMillis();
            // Exit needs two back presses within waitTime. For example, a press at 10000 ms shows
            // the hint and records 10000, and a second press at 11500 ms is 1500 ms later, which
            // is not more than 2000, so the app exits through AppManager.
            if (currentTime - touchTime > waitTime) {
                AppCommonMethod.toast("再点一次退出系统");
                touchTime = currentTime;
            } else {
                AppManager.getInstance().AppExit(getApplicationContext());
            }
            // The back key is always consumed here, so the default finish never runs. Other keys
            // go to the superclass.
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        selectItem(position);
    }

    /**
     * Positions follow the list built in initDrawerList: 0 is the profile header and 1 to 6 are
     * the menu rows. Both 0 and 5 open MyActivity.
     */
    private void selectItem(int position) {
        Log.i("==position==", position + "");
        switch (position) {
            case 0:     //我
                AppCore.getInstance().openActivity(MyActivity.class);
                break;
            case 1://我的问诊
                AppCore.getInstance().openActivity(MyInquiryActivity.class);
                break;
            case 2:
                AppCore.getInstance().openActivity(MyRecipeActivity.class);//我的处方
                break;
            case 3:
                AppCore.getInstance().openActivity(MyOrderActivity.class);  //我的订单
                break;
            case 4:
                AppCore.getInstance().openActivity(MyAccountActivity.class); //我的账户
                break;
            case 5: //我的线上
                AppCore.getInstance().openActivity(MyActivity.class);
                break;
            case 6:
                AppCore.getInstance().openActivity(AppSystemSetActivity.class);
                break;
        }
        // The drawer closes after every click, even for a position that opens nothing.
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    /**
     * 获取二维码扫描结果
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK reads the "result" string from the returned extras and opens
        // SweepResultActivity with it. The 404 result code only shows a retry hint, and any other
        // code does nothing.
        if (resultCode == RESULT_OK) {

            Bundle bundle = new Bundle();
            bundle.putString("result", data.getExtras().getString("result"));
            AppCore.getInstance().openActivity(SweepResultActivity.class,bundle);

        } else if (resultCode == 404) {
            AppCommonMethod.toast("没有扫描到结果 请对准重试！");
        }
    }


    private void SetForceLogout() {
        // Installs the IM listener that runs when the account is forced offline.
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                Log.d(TAG, "onForceOffline");
                // Starts from the application's current activity and follows getParent up to the
                // outermost activity, so the dialog is attached to the top-level window.
                Activity context = Application.getInstance().currentActivity;
                while (context.getParent() != null)
                    context = context.getParent();
                appTipDialog = new AppTipDialog(context, getString(R.string.force_loginout), null, false);
                // The dialog cannot be cancelled. The only way out is its button, which dismisses
                // it, clears the data and goes to the login screen.
                appTipDialog.setCancelable(false);
                appTipDialog.open(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        appTipDialog.dismiss();
                        clearData();
                        goToLogin();
                    }
                });
            }
        });
    }

    /**
     * 检查更新
     */
    public class CheckVersionPwdWindows extends PopupWindow {

        /**
         * Builds a full-screen, focusable popup, shows it at the bottom of parent, then fills in
         * the text and buttons. versionNumResp must already be set, because the content and link
         * come from it.
         */
        public CheckVersionPwdWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.view_check_version, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable is set together with focusable and outside-touchable, which
            // PopupWindow needs so outside taps and the back key can dismiss it.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            TextView tv_content = view.findViewById(R.id.tv_content);
            Button bt_cancel = view.findViewById(R.id.bt_cancel);
            Button bt_confirm = view.findViewById(R.id.bt_confirm);
            // The update notes are shown as HTML taken from the version response.
            tv_content.setText(Html.fromHtml(versionNumResp.getVersionContent()));
            bt_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();


                }
            });
            bt_confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Confirm dismisses the popup and opens the link from getVersionName with an
                    // ACTION_VIEW intent. Cancel only dismisses it.
                    dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(versionNumResp.getVersionName());
                    intent.setData(content_url);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Static handler for the push registration result. It only logs the token text carried in
     * msg.obj.
     */
    private static class HandlerExtension extends Handler {
        /**
         * The weak reference lets the activity be garbage collected while a push callback is still
         * pending.
         */
        WeakReference<MainActivity> mActivity;

        HandlerExtension(MainActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("==XG==", "handleMessage" + msg.toString());
            MainActivity theActivity = mActivity.get();
            if (theActivity == null) {
                theActivity = new MainActivity();
            }
            if (msg != null) {
                Log.d("==XG==", "token:" + msg.obj.toString());
            }
        }
    }

    /**
     * Fragment that appears in the "content_frame", shows a planet
     */
    public static class PlanetFragment extends Fragment {
        /**
         * Argument key for the index into R.array.planets_array.
         */
        public static final String ARG_PLANET_NUMBER = "planet_number";

        public PlanetFragment() {
            // Empty constructor required for fragment subclasses
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_planet, container, false);
            // getArguments must hold ARG_PLANET_NUMBER. The index selects the title, and that
            // title lowercased names the drawable to show.
            int i = getArguments().getInt(ARG_PLANET_NUMBER);
            String planet = getResources().getStringArray(R.array.planets_array)[i];

            // getIdentifier looks up a drawable whose name is the lowercased title, in the hosting
            // activity's package.
            int imageId = getResources().getIdentifier(planet.toLowerCase(Locale.getDefault()),
                    "drawable", getActivity().getPackageName());
            ((ImageView) rootView.findViewById(R.id.image)).setImageResource(imageId);
            // The hosting activity's title is changed to the selected entry.
            getActivity().setTitle(planet);
            return rootView;
        }
    }
}
