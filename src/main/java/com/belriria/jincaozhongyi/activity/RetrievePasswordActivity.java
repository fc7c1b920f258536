/*
 * Runs the two-step password recovery for either a member or a doctor account, with the role taken
 * from whichever of radiogroup_1 and radiogroup_2 is checked. Tapping tv_get_code first asks the
 * server whether the phone is registered for that role, and only a positive answer leads to the
 * SMS code request. A successful send starts a 60-second countdown and locks the role buttons.
 * Submit posts the phone and code for validation; on success it opens RetrieveSetPasswordActivity
 * with phone, code and role, then closes this screen. Every request callback stores its response
 * in the shared appApiResponse and posts a flag to handler, and apiMessage switches on that flag
 * to handle the result.
 */
package com.belriria.jincaozhongyi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.config.ApiUrlFlag;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.validate.ValidateUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_retrive_password)
public class RetrievePasswordActivity extends BaseActivity {

    @ViewInject(R.id.et_code)
    private EditText et_code;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.tv_get_code)
    private TextView tv_get_code;
    @ViewInject(R.id.radiogroup_1)
    private RadioButton radiogroup_1;
    @ViewInject(R.id.radiogroup_2)
    private RadioButton radiogroup_2;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;

    /**
     * Countdown that disables tv_get_code between sends; created in initView, started only after a
     * successful code send, cancelled in onDestroy.
     */
    private TimeCount time;
    /**
     * Used only in initView to preset the radio buttons; later role decisions read
     * radiogroup_1.isChecked() instead.
     */
    private Boolean isCheckMember;
    /**
     * Back presses closer together than waitTime milliseconds exit the app; touchTime holds the
     * time of the last counted press.
     */
    private long waitTime = 2000;
    private long touchTime = 0;
    private String phone;
    private String code;

    @OnClick({R.id.tv_get_code,R.id.btn_submit})
    private void selectClick(View v)
    {
        switch (v.getId()) {
            case R.id.tv_get_code:
                msgSend();
                break;
            case R.id.btn_submit:
                retrievePassword();
                break;
        }
    }
    /**
     * Validates the phone, then asks the role-specific exist endpoint: member/exist when
     * radiogroup_1 is checked, doctor/exist otherwise. The code itself is only requested later
     * from apiMessage, once the server reports the number as registered.
     */
    private void msgSend()
    {
        // The stored phone is untrimmed, and getCode reuses it as is; only the emptiness check
        // trims.
        phone=et_phone.getText().toString();
        if(phone.trim().isEmpty()){
            AppCommonMethod.toast("请输入手机号");
        }else if(!ValidateUtils.isMobileNO(phone)){
            AppCommonMethod.toast("手机号格式不正确");
        }else{
            RequestParams params=new RequestParams();
            params.addQueryStringParameter("mobile", phone);
            String  url= "http://203.0.113.10/jincaozhongyi/api/";
            url+=radiogroup_1.isChecked()?"member/exist":"doctor/exist";
            ApiHttpUtils.getInstance().doPost(url, params, new IOAuthCallBack() {
                @Override
                public void getIOAuthCallBack(AppResponse appResponse) {
                    appApiResponse = appResponse;
                    handler.sendEmptyMessage(ApiUrlFlag.DOCTORORMEMBEREXIST);
                }
            });
            showProgressDialog();
        }
    }
    /**
     * Called only from the DOCTORORMEMBEREXIST branch, so phone has already passed validation in
     * msgSend. The send endpoint follows the same role choice as the exist check.
     */
    private void getCode(){
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("mobile", phone);
        String  url= "http://203.0.113.10/jincaozhongyi/api/";
        url+=radiogroup_1.isChecked()?"msg/msgSend/retrievePwd":"msg/msgSend/docRetrievePwd";
        ApiHttpUtils.getInstance().doPost(url, params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse appResponse) {
                appApiResponse = appResponse;
                handler.sendEmptyMessage(ApiUrlFlag.VALIDATESEND);
            }
        });
        showProgressDialog();
    }

    @Override
    protected void initHead() {
        setTitle(R.string.retrieve_password);
        setLeftBack();

    }

    @Override
    protected void initView() {
        // A missing extra defaults to true, so the screen opens in member mode.
        isCheckMember = getIntent().getBooleanExtra("isCheckMember",true);//是否是用户    true-用户  false-医生
        radiogroup_1.setChecked(isCheckMember);
        radiogroup_2.setChecked(!isCheckMember);
        // 60000 ms total with 1000 ms ticks, so the label counts down from about 60 seconds to 1
        // before onFinish re-enables the view.
        time = new TimeCount(60000, 1000);
        // Each listener unchecks the other button when its own becomes checked, so a user
        // selection leaves only one role checked.
        radiogroup_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    radiogroup_2.setChecked(false);
                }
            }
        });
        radiogroup_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    radiogroup_1.setChecked(false);
                }
            }
        });
    }
    /**
     * Both inputs are trimmed here. The code is not checked locally, so an empty code is still
     * posted and the server's status decides the outcome.
     */
    private void retrievePassword(){
        phone=et_phone.getText().toString().trim();
        code=et_code.getText().toString().trim();
        if (AppCommonMethod.isEmpty(phone)) {
            AppCore.getInstance().openTip(this, "请输入手机号");
            return ;
        } else if (!ValidateUtils.isMobileNO(phone)) {
            AppCore.getInstance().openTip(this, "手机号格式不正确");
            return ;
        }else{
            RequestParams params=new RequestParams();
            params.addQueryStringParameter("mobile", phone);
            params.addQueryStringParameter("code", code);
            String  url= "http://203.0.113.10/jincaozhongyi/api/msg/validate";
            ApiHttpUtils.getInstance().doPost(url, params, new IOAuthCallBack() {
                @Override
                public void getIOAuthCallBack(AppResponse appResponse) {
                    appApiResponse = appResponse;
                    handler.sendEmptyMessage(ApiUrlFlag.MSG_VALIDATE);
                }
            });
            showProgressDialog();
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @SuppressLint("NewApi")
        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the clickable state and normal background once the countdown ends, allowing
            // another send.
            tv_get_code.setText("重新获取验证码");
            tv_get_code.setClickable(true);
            tv_get_code.setEnabled(true);
            tv_get_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_bg_btn3));
        }
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tv_get_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_bg_btn4));
            tv_get_code.setClickable(false);
            tv_get_code.setEnabled(false);
            // Integer division truncates: 45300 ms remaining shows as 45.
            tv_get_code.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls from updating tv_get_code after the activity is
        // gone.
        time.cancel();
    }

    @Override
    protected void apiMessage(int what) {
        switch (what) {
            case ApiUrlFlag.DOCTORORMEMBEREXIST:
                dismissProgressDialog();
                // Status 1 means the request succeeded; the data value "1" then means the number
                // is registered for the checked role.
                if (appApiResponse.getStatus() == 1) {
                    if(appApiResponse.getData().equals("1")){//已注册，可以发送验证码
                        getCode();
                    }else{//未注册，不可以发送验证码
                        AppCommonMethod.toast("该手机号未注册"+(radiogroup_1.isChecked()?"用户!":"医生!"));
                    }
                } else {
                    AppCommonMethod.toast(appApiResponse.getMsg());
                }
                break;
            case ApiUrlFlag.VALIDATESEND:
                dismissProgressDialog();
                if (appApiResponse.getStatus() == 1) {
                    // Locking the role buttons keeps the role used for later validation and
                    // password setting the same as the one the code was sent for.
                    radiogroup_1.setClickable(false);
                    radiogroup_2.setClickable(false);
                    AppCommonMethod.toast("验证码发送成功");
                    time.start();
                } else {
                    AppCommonMethod.toast(appApiResponse.getMsg());
                }
                break;
            case ApiUrlFlag.MSG_VALIDATE:
                dismissProgressDialog();
                if (appApiResponse.getStatus() == 1) {
                    Bundle bundle=new Bundle();
                    bundle.putString("phone", phone);
                    bundle.putString("code", code);
                    bundle.putBoolean("isCheckMember", radiogroup_1.isChecked());
                    // Passes the trimmed phone and code plus the current role, which
                    // RetrieveSetPasswordActivity reads back in its initView.
                    AppCore.getInstance().openActivity(RetrieveSetPasswordActivity.class,bundle);
                    AppManager.getInstance().killActivity(RetrievePasswordActivity.class);
                } else {
                    AppCommonMethod.toast(appApiResponse.getMsg());
                }
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press only shows a toast and records the time. A second press within 2000
        // ms exits: with a first press at t, a press at t+1500 exits, but a press at t+2500 toasts
        // again and restarts the window. Because touchTime starts at 0, the first press never
        // exits.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - touchTime) > waitTime) {
                AppCommonMethod.toast("再点一次退出系统");
                touchTime = currentTime;
            } else {
                AppManager.getInstance().AppExit(getApplicationContext());
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
