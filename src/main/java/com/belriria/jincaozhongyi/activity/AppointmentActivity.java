/*
 * Shows a doctor's profile passed in the starting intent, lets the member pick a time slot in
 * SelectTimeActivity, and posts an inquiry booking to the server. Network replies are stored in
 * the shared appApiResponse field and passed to apiMessage through the handler, with a flag
 * telling which request finished. onResume reloads the member's profile each time the screen
 * shows, so the profile check in selectClick sees edits made in MyEditActivity. A successful
 * booking opens payment, or the success screen when the price is zero. Whether it is a first or
 * return visit depends on whether an earlier inquiry number came in with the intent.
 */
package com.belriria.jincaozhongyi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.app_ret.AppDoctorListResponse;
import com.belriria.jincaozhongyi.bean.app_ret.AppMemberInfoResponse;
import com.belriria.jincaozhongyi.bean.enums.Sex;
import com.belriria.jincaozhongyi.config.ApiUrlFlag;
import com.belriria.jincaozhongyi.dialog.AppTipDialog;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@ContentView(R.layout.activity_appointment)
public class AppointmentActivity extends BaseActivity {
    @ViewInject(R.id.iv_image)
    private ImageView iv_image;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_hospital)
    private TextView tv_hospital;
    @ViewInject(R.id.tv_people_no)
    private TextView tv_people_no;
    @ViewInject(R.id.tv_distance)
    private TextView tv_distance;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_score)
    private TextView tv_score;
    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;
    @ViewInject(R.id.tv_age)
    private TextView tv_age;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_school)
    private TextView tv_school;
    @ViewInject(R.id.tv_expertise)
    private TextView tv_expertise;
    @ViewInject(R.id.tv_sign)
    private TextView tv_sign;
    @ViewInject(R.id.tv_date)
    private TextView tv_date;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    private AppDoctorListResponse doctor;
    /**
     * Earlier inquiry number from the intent, or empty when none was given; empty means a first
     * visit and anything else a return visit, both for the request's inquiryType and for the price
     * chosen in apiMessage.
     */
    private String previousInquiryNo;

    @OnClick({R.id.tv_date, R.id.btn_submit})
    @SuppressLint("SimpleDateFormat") private void selectClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date:
                Bundle bundle = new Bundle();
                // The time picker needs the doctor number to list that doctor's slots; request
                // code 150 is matched again in onActivityResult.
                bundle.putString("doctorNo", doctor.getDoctorNo());
                Intent intent = new Intent(AppointmentActivity.this, SelectTimeActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 150);
                break;
            case R.id.btn_submit:
                // Booking is blocked until name, sex, address, age, job and signature are all
                // filled in; an unknown sex or an age of zero counts as missing. The dialog's
                // button sends the member bean to the edit screen, and onResume reloads the
                // profile on return.
                if (AppCommonMethod.isEmpty(AppCommonMethod.getMemberBean().getMemberName())||
                        AppCommonMethod.getMemberBean().getSex() == Sex.UNKNOWN||
                        AppCommonMethod.isEmpty(AppCommonMethod.getMemberBean().getAddress())||
                        AppCommonMethod.getMemberBean().getAge()==0||
                        AppCommonMethod.isEmpty(AppCommonMethod.getMemberBean().getJob())||
                        AppCommonMethod.isEmpty(AppCommonMethod.getMemberBean().getPsignature())) {
                    //完善资料
                    appTipDialog = new AppTipDialog(AppointmentActivity.this, "请先完善您的资料", "提醒", false);
                    appTipDialog.open(new View.OnClickListener() {
                        public void onClick(View v) {
                            appTipDialog.dismiss();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("object", AppCommonMethod.getMemberBean());
                            AppCore.getInstance().openActivity(MyEditActivity.class, bundle);
                        }
                    });
                    return;
                }
                //预约 下订单
                inquiryTime = tv_date.getText().toString();
                if (inquiryTime==null || inquiryTime.equals("")) {
                    AppCommonMethod.toast("请选择预约时间");
                    return;
                }
                // The picked text is split on spaces, with the day at index 0 and a start-end
                // range at index 2, and the token at index 1 ignored; for a range token of
                // 09:00-09:30, startTime becomes the day plus 09:00 and inquiryTime the day plus
                // 09:30.
                String day=inquiryTime.split(" ")[0];
                String hour=inquiryTime.split(" ")[2];
                String start=hour.split("-")[0];
                String end=hour.split("-")[1];
                String startTime=day+" "+start;
                inquiryTime=day+" "+end;
                // The end of the slot is tested, not its start, so a slot already under way is
                // still accepted: at 09:15 the 09:00-09:30 slot passes because 09:30 is not before
                // 09:15.
                if (compare_date(inquiryTime)) {
                    AppCommonMethod.toast("不能选当前日期之前的时间,请重新选择时间");
                    return;
                }

                // Both times are read with the display pattern that has Chinese year, month and
                // day markers and rewritten as yyyy-MM-dd HH:mm for the server; if parsing throws,
                // the exception is only printed and the request still goes out.
                DateFormat fmt =new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                try {
                    Date d1 = fmt.parse(inquiryTime);
                    DateFormat fmt2 =new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    inquiryTime = fmt2.format(d1);

                    Date d2 = fmt.parse(startTime);
                    startTime = fmt2.format(d2);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                RequestParams params = new RequestParams();
                params.addQueryStringParameter("doctorNo", doctor.getDoctorNo());
                // inquiryType and the price picked later in apiMessage follow the same
                // empty-or-not test on previousInquiryNo.
                params.addQueryStringParameter("inquiryType", (previousInquiryNo.equals("") ? "firstInquiry" : "returnInquiry"));
                params.addQueryStringParameter("previousInquiryNo", previousInquiryNo);
                params.addQueryStringParameter("reservationTime", inquiryTime);//预约时间
                params.addQueryStringParameter("reservationStartTime", startTime);//预约时段
                params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
                // The callback only stores the response and posts INQUIRYADD, leaving all screen
                // updates to apiMessage.
                ApiHttpUtils.getInstance().doPost("http://203.0.113.1/jincaozhongyi/api/inquiry/add", params, new IOAuthCallBack() {
                    public void getIOAuthCallBack(AppResponse response) {
                        appApiResponse = response;
                        handler.sendEmptyMessage(ApiUrlFlag.INQUIRYADD);
                    }
                });
                // This progress dialog is dismissed in the INQUIRYADD branch of apiMessage.
                showProgressDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the slot end time; after selectClick it is in yyyy-MM-dd HH:mm form and is reused in
     * apiMessage for the payment or success screen.
     */
    private String inquiryTime;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int hourOfDay;
    private int minute;
    public static final int TIME_PICKER_INTERVAL = 15;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 150:
                    // Result code 250 marks a confirmed pick; the chosen text goes into tv_date,
                    // which the submit branch later splits and parses. A missing intent or extra
                    // is caught and reported with a toast.
                    if (resultCode == 250) {
                        try {
                            tv_date.setText(data.getStringExtra("result_str"));
                        }catch (Exception e){
                            e.printStackTrace();
                            AppCommon.getInstance().toast("发生未知异常，请重新选择位置");
                        }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when DATE1, read with the same Chinese date pattern, is earlier than now.
     * Now is formatted and parsed again so seconds are dropped, which makes a slot ending in the
     * current minute count as not past. A string that fails to parse gives false.
     */
    public boolean compare_date(String DATE1) {
        System.out.println(DATE1);
        DateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        try {
            Date dt1 = df.parse(DATE1);
            Date d = new Date(System.currentTimeMillis());
            Date dt2 = df.parse(df.format(d));
            if (dt1.before(dt2)) {
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    @Override
    protected void initHead() {
        setTitle(R.string.appointment);
        setLeftBack();
    }

    @Override
    protected void initView() {
        // The doctor object must be present in the intent; every field below and both API calls
        // read from it.
        doctor = (AppDoctorListResponse) getIntent().getSerializableExtra("object");
        previousInquiryNo = getIntent().getStringExtra("inquiryNo");
        if (previousInquiryNo == null) {
            previousInquiryNo = "";
        }
        ImageLoaderUtils.getInstance().display(iv_image, doctor.getHeadPath(), R.drawable.default_member_photo);
        tv_name.setText(doctor.getName());
        tv_hospital.setText("(" + doctor.getHospital() + ")");
        tv_people_no.setText("" + doctor.getFansNum()+" 人");
        tv_distance.setText("" + doctor.getJuli()+" km");
        tv_score.setText("" + doctor.getScore().doubleValue()+" 分");
        tv_price.setText("首诊 " + doctor.getReservationPrice()+" 复诊 "+doctor.getReturnReservationPrice());
        tv_sex.setText("性别：" + (doctor.getSex() == null ? "" : doctor.getSex().getChName()));
        tv_address.setText("地址：" + doctor.getProvince()+doctor.getCity()+doctor.getArea()+doctor.getAddress());
        tv_age.setText("年龄：" + doctor.getAge());
        tv_school.setText("师承：" + doctor.getGraduateSchool());
        tv_expertise.setText("专长：" + doctor.getDepartments());
        tv_sign.setText("个人简介：" + doctor.getSimpleIntro());
    }

    @Override
    protected void apiMessage(int what) {
        switch (what) {
            case ApiUrlFlag.INQUIRYADD:
                dismissProgressDialog();
                // Status 1 is success, 2 means the token is no longer valid and sends the member
                // to login, and any other status shows the server message; the MEMBERINFO branch
                // uses the same scheme.
                if (appApiResponse.getStatus() == 1) {
                    //付费或免费
                    BigDecimal price;
                    if (previousInquiryNo.equals("")) {
                        //首诊
                        price = doctor.getReservationPrice();
                    } else {
                        //复诊
                        price = doctor.getReturnReservationPrice();
                    }
                    // For a paid booking the response data is taken as the order number and handed
                    // to PayActivity with the time, doctor name and price; a zero or negative
                    // price skips payment, opens the success screen and closes this screen, which
                    // the paid branch does not do.
                    if (price.doubleValue() > 0) {
                        //预约付款
                        String orderNo = appApiResponse.getData();
                        Bundle b = new Bundle();
                        b.putString("inquiryTime", inquiryTime);
                        b.putString("inquiryDoctorName", doctor.getName());
                        b.putString("inquiryNo", orderNo);
                        b.putString("inquiryPrice", price+"");
                        AppCore.getInstance().openActivity(PayActivity.class, b);
                    } else {
                        //免费
                        Bundle b = new Bundle();
                        b.putString("inquiryDoctorName", doctor.getName());
                        b.putString("inquiryTime", inquiryTime);
                        b.putString("inquiryPrice", price+"");
                        AppCore.getInstance().openActivity(PaySuccessActivity.class, b);
                        AppManager.getInstance().killActivity(this);
                    }
                } else if (appApiResponse.getStatus() == 2) {
                    goToLoginByInvalid();
                } else {
                    AppCommonMethod.toast(appApiResponse.getMsg());
                }
                break;
            case ApiUrlFlag.MEMBERINFO:
                if (appApiResponse.getStatus() == 1) {
                    // The reply replaces the whole member bean, so the token held before is saved
                    // and written back onto the new bean, keeping the token that every later
                    // request sends.
                    String token = AppCommonMethod.getMemberBean().getToken();//先保存token
                    AppCommonMethod.setMemberBean(GsonUtils.getInstance().fromJson(appApiResponse.getData().toString(), AppMemberInfoResponse.class));
                    AppCommonMethod.getMemberBean().setToken(token);//赋值token
                } else if (appApiResponse.getStatus() == 2) {
                    goToLoginByInvalid();
                } else {
                    AppCommonMethod.toast(appApiResponse.getMsg());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every return to the screen, including after MyEditActivity, so the profile check in
     * selectClick works on fresh data.
     */
    protected void onResume() {
        super.onResume();
        getMemberInfo();
    }

    private void getMemberInfo() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
        // Its reply is handled in the MEMBERINFO branch of apiMessage.
        ApiHttpUtils.getInstance().doPost("http://203.0.113.1/jincaozhongyi/api/member/info", params, new IOAuthCallBack() {
            public void getIOAuthCallBack(AppResponse response) {
                appApiResponse = response;
                handler.sendEmptyMessage(ApiUrlFlag.MEMBERINFO);
            }
        });
    }

}
