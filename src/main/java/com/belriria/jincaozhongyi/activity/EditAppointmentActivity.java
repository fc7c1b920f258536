/*
 * Lets the user move an existing consultation booking to a new time slot. The inquiry passed in by
 * the caller supplies the doctor number for picking a slot and the inquiry number for the update.
 * The chosen slot text comes back from SelectTimeActivity through onActivityResult into tv_date.
 * On submit the slot text is split into start and end times, and the end is checked against the
 * current minute. Both times are reformatted and posted with the member token, and the reply is
 * handed to the handler under INQUIRYEDIT, whose case in apiMessage opens the success screen,
 * sends the user to login, or shows the server message.
 */
package com.belriria.jincaozhongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.app_ret.AppInquiryListResponse;
import com.belriria.jincaozhongyi.config.ApiUrlFlag;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@ContentView(R.layout.activity_edit_appointment)
public class EditAppointmentActivity extends BaseActivity {

    @ViewInject(R.id.tv_date)
    private TextView tv_date;
    @ViewInject(R.id.tv_date_pre)
    private TextView tv_date_pre;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    /**
     * Holds the slot text while submitting: it is reassigned from the display text to the slot end
     * time and then to its yyyy-MM-dd HH:mm form, which is what gets sent as reservationTime.
     */
    private String inquiryTime;

    /**
     * 当前的年月日
     */
    private int mYear;

    private int mMonth;

    private int mDay;

    private int hourOfDay;
    private int minute;

    /**
     * Inquiry being edited, read from the "inquiry" extra in initView; both click branches
     * dereference it, so the caller must always supply it.
     */
    private AppInquiryListResponse inquiry;
    public static final int TIME_PICKER_INTERVAL = 15;

    @OnClick({R.id.tv_date, R.id.btn_submit})
    private void selectClick(View view) {
        switch (view.getId()) {
            case R.id.tv_date:

                // The slot picker needs the doctor number to offer that doctor's times; request
                // code 100 is what onActivityResult matches to put the answer into tv_date.
                Bundle bundle = new Bundle();
                bundle.putString("doctorNo", inquiry.getDoctorNo());
                Intent thisIntent = new Intent(EditAppointmentActivity.this, SelectTimeActivity.class);

                thisIntent.putExtras(bundle);
                startActivityForResult(thisIntent, 100);


                break;
            case R.id.btn_submit:

                inquiryTime = tv_date.getText().toString();
                // Blocks submission until a slot has been picked, since tv_date stays empty until
                // onActivityResult fills it.
                if (inquiryTime == null || inquiryTime.equals("")) {
                    AppCommonMethod.toast("请选择新的预约时间");
                    return;
                }
                //修改
                String inquiryDateTime = inquiryTime.split(" ")[0];
                // The text must have at least three space-separated tokens, the first a date in
                // yyyy年MM月dd日 form and the third a start-end pair such as 09:00-09:15; the date
                // plus 09:00 becomes the start time and the date plus 09:15 the end.
                String inquiryTimeStartEnd = inquiryTime.split(" ")[2];
                String inquiryTimeStart = inquiryTimeStartEnd.split("-")[0];
                String inquiryTimeEnd = inquiryTimeStartEnd.split("-")[1];

                String inquiryStartTime = inquiryDateTime + " " + inquiryTimeStart;
                // The end time is what compare_date checks, so a slot still counts as selectable
                // while its end lies in the current minute or later.
                inquiryTime = inquiryDateTime + " " + inquiryTimeEnd;


                //时间判定处理
                if (compare_date(inquiryTime)) {
                    AppCommonMethod.toast("不能选当前日期之前的时间,请重新选择时间");
                    return;
                }
                // Both values are converted to yyyy-MM-dd HH:mm for the request; if parsing fails
                // the exception is only printed, and any value not yet converted is sent in its
                // display form.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                try {
                    Date date = sdf.parse(inquiryTime);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    inquiryTime = simpleDateFormat.format(date);

                    date = sdf.parse(inquiryStartTime);
                    inquiryStartTime = simpleDateFormat.format(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The edit request sends the slot end as reservationTime and the start as
                // reservationStartTime, keyed by the inquiry number and sent with the logged-in
                // member's token.
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("inquiryNo", inquiry.getInquiryNo());
                params.addQueryStringParameter("reservationTime", inquiryTime);
                params.addQueryStringParameter("reservationStartTime", inquiryStartTime);
                params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());

                // The callback only stores the response and posts INQUIRYEDIT to the handler, so
                // the screen updates happen in apiMessage rather than in the callback.
                ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/inquiry/edit", params, new IOAuthCallBack() {

                    @Override
                    public void getIOAuthCallBack(AppResponse result) {
                        appApiResponse = result;
                        handler.sendEmptyMessage(ApiUrlFlag.INQUIRYEDIT);

                    }
                });

                // The progress dialog shown here is dismissed in the INQUIRYEDIT branch of
                // apiMessage.
                showProgressDialog();


                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the given yyyy年MM月dd日 HH:mm time is strictly earlier than now
     * truncated to the minute. Now is formatted and reparsed with the same pattern to drop
     * seconds, so at 10:15:40 a value of 10:15 is not earlier and returns false. Unparseable input
     * also returns false, letting it through the check.
     */
    public boolean compare_date(String date) {
        System.out.println(date);
        DateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        try {
            Date dt1 = df.parse(date);
            Date dtSystem = new Date(System.currentTimeMillis());
            Date dt2 = df.parse(df.format(dtSystem));
            if (dt1.before(dt2)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Same comparison as compare_date, for times written as yyyy-MM-dd HH:mm.
     */
    public boolean compare_date2(String date) {
        System.out.println(date);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date dt1 = df.parse(date);
            Date dtSystem = new Date(System.currentTimeMillis());
            Date dt2 = df.parse(df.format(dtSystem));
            if (dt1.before(dt2)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    @Override
    protected void initHead() {
        setTitle("修改预约时间");
        setLeftBack();

    }

    @Override
    protected void initView() {
        // Shows the booking's current range as start~end so the user can compare it with the new
        // choice.
        inquiry = (AppInquiryListResponse) getIntent().getSerializableExtra("inquiry");
        tv_date_pre.setText(inquiry.getReservationStartTime() + "~" + inquiry.getReservationTime());
    }

    @Override
    protected void apiMessage(int what) {
        switch (what) {
            case ApiUrlFlag.INQUIRYEDIT:
                dismissProgressDialog();
                // Status 1 means the time was changed and status 2 that the login is no longer
                // valid; any other status shows the server's message and leaves the user on this
                // screen to retry.
                if (appApiResponse.getStatus() == 1) {

                    Bundle bundle = new Bundle();
                    bundle.putString("inquiryTime", "inquiryTime");

                    AppCore.getInstance().openActivity(EditSuccessActivity.class,
                            bundle);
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 100:
                // Only result code 200 from SelectTimeActivity counts as a chosen slot; any other
                // result leaves the earlier choice in tv_date. A failure reading the result, for
                // example null data, shows a toast instead of crashing.
                if (resultCode == 200) {

                    try {
                        tv_date.setText(data.getStringExtra("result_str"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppCommon.getInstance().toast("发生未知异常，请重新选择位置");
                    }
                    return;
                }
                break;
        }
    }

}
