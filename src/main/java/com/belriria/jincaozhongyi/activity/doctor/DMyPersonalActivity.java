/*
 * Shows the signed-in doctor's profile as read-only fields and offers a shareable QR code. Each
 * resume posts the stored token to the doctor info endpoint. The callback keeps the reply in
 * appApiResponse and signals DOCTOR_INFO. apiMessage then replaces the shared doctor bean held by
 * AppCommonMethod, restores the token and calls initData, which fills every view from that bean.
 * Clicks open the edit screen, enlarge the head photo or a work-permit image, or pop up a large QR
 * code, and all of them read the same shared bean.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.activity.AppSystemSetActivity;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.AppDoctorBean;
import com.belriria.jincaozhongyi.bean.enums.Sex;
import com.belriria.jincaozhongyi.config.doctor.DApiUrlFlag;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.widgets.imageview.CircleImageView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.d_my_personal_layout)
public class DMyPersonalActivity extends BaseActivity {


    @ViewInject(R.id.iv_qr_code)
    private ImageView iv_qr_code;
    @ViewInject(R.id.txt_edit)
    private TextView txt_edit;//编辑
    @ViewInject(R.id.my_img)
    private CircleImageView my_img;//头像

    @ViewInject(R.id.tv_name)
    private TextView tv_name;//名字
    @ViewInject(R.id.edit_phone)
    private EditText edit_phone;//手机号
    @ViewInject(R.id.edit_department)
    private EditText edit_department;//科室
    @ViewInject(R.id.edit_hospital)
    private EditText edit_hospital; //医院
    @ViewInject(R.id.edit_brief)
    private EditText edit_brief; //个人简介
    @ViewInject(R.id.edit_area)
    private EditText edit_area; //医院地址
    @ViewInject(R.id.edit_gender)
    private EditText edit_gender; //性别
    @ViewInject(R.id.edit_age)
    private EditText edit_age; //年龄
    @ViewInject(R.id.edit_occupation)
    private EditText edit_occupation;//毕业院校
    @ViewInject(R.id.edit_occupation2)
    private ImageView edit_occupation2;//正面工作证
    @ViewInject(R.id.edit_occupation3)
    private ImageView edit_occupation3;//反面工作证
    @ViewInject(R.id.ed_time)
    private EditText ed_time;//出诊时间

    /**
     * Starts true so that the first switchEditMode(false) from initView differs from the current
     * state and really disables the fields; starting false would leave them enabled.
     */
    private boolean isEdited = true;

    /**
     * Captured before the request because apiMessage replaces the whole stored bean with the
     * parsed reply, and it writes this token back afterwards.
     */
    private String token;

    @OnClick({R.id.iv_qr_code, R.id.txt_edit, R.id.edit_occupation2, R.id.edit_occupation3, R.id.my_img})
    protected void mainOnClick(View view) {
        switch (view.getId()) {

            case R.id.iv_qr_code:
                // The popup shows itself inside its constructor, so no reference to it is kept.
                new PopupWindows(this, iv_qr_code);
                break;
            case R.id.txt_edit:
                AppCore.getInstance().openActivity(DMyPersonalEditActivity.class);
                break;

            case R.id.edit_occupation2:
                // Enlarges whatever image URL the current bean holds, falling back to default_img
                // when it cannot be shown.
                showZoonImage(AppCommonMethod.getDoctorBean().getFrontWorkPermit(), R.drawable.default_img);
                break;


            case R.id.edit_occupation3:
                showZoonImage(AppCommonMethod.getDoctorBean().getReverceWorkPermit(), R.drawable.default_img);
                break;


            case R.id.my_img:
            case R.id.my_img_fy:
                showZoonImage(AppCommonMethod.getDoctorBean().getHeadPath(), R.drawable.default_member_photo);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume means edits saved in DMyPersonalEditActivity appear as soon
        // as the user returns here.
        getDoctorInfo();
    }

    private void getDoctorInfo() {
        RequestParams params = new RequestParams();
        token = AppCommonMethod.getDoctorBean().getToken();
        params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
        // The reply is only stored and flagged here; apiMessage's DOCTOR_INFO case parses it.
        ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/doctor/info", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse appResponse) {
                appApiResponse = appResponse;
                handler.sendEmptyMessage(DApiUrlFlag.DOCTOR_INFO);
            }
        });
        // apiMessage dismisses this dialog in its finally block, whatever the outcome.
        showProgressDialog();

    }

    /**
     * 初始化信息
     */
    private void initData() {
        tv_name.setText(AppCommonMethod.getDoctorBean().getName());
        edit_department.setText(AppCommonMethod.getDoctorBean().getDepartments());
        // An empty intro gets a placeholder; otherwise the text is shown after a label prefix.
        if (AppCommonMethod.isEmpty(AppCommonMethod.getDoctorBean().getSimpleIntro())) {
            edit_brief.setText("暂无个人简历");
        } else {
            edit_brief.setText(AppCommonMethod.ToDBC("个人简历：" + AppCommonMethod.getDoctorBean().getSimpleIntro()));
        }
        edit_hospital.setText(AppCommonMethod.getDoctorBean().getHospital());
        edit_phone.setText(AppCommonMethod.getDoctorBean().getPhone());
        // The four parts are joined with no separator, so province "A", city "B", area "C" and
        // address "D" show as "ABCD".
        edit_area.setText(AppCommonMethod.getDoctorBean().getProvince() + AppCommonMethod.getDoctorBean().getCity() + AppCommonMethod.getDoctorBean().getArea() + AppCommonMethod.getDoctorBean().getAddress());
        // Sex.valueOf needs the stored sex to match a Sex constant name exactly; any other value
        // throws IllegalArgumentException.
        edit_gender.setText(Sex.valueOf(AppCommonMethod.getDoctorBean().getSex()).getChName());
        edit_age.setText(AppCommonMethod.getDoctorBean().getAge());
        edit_occupation.setText(AppCommonMethod.getDoctorBean().getGraduateSchool());
        // Start 08:00 and end 12:00 are shown as "08:00~12:00".
        ed_time.setText(AppCommonMethod.getDoctorBean().getStartTime() + "~" + AppCommonMethod.getDoctorBean().getEndTime());
        ImageLoaderUtils.getInstance().display(my_img, AppCommonMethod.getDoctorBean().getHeadPath(), R.drawable.default_member_photo);
        ImageLoaderUtils.getInstance().display(edit_occupation2, AppCommonMethod.getDoctorBean().getFrontWorkPermit(), R.drawable.default_img);
        ImageLoaderUtils.getInstance().display(edit_occupation3, AppCommonMethod.getDoctorBean().getReverceWorkPermit(), R.drawable.default_img);
    }

    private void switchEditMode(boolean isEdit) {
        // Acts only when the requested mode differs, so repeated calls with the same value do
        // nothing; ed_time and the images are not toggled.
        if (isEdited != isEdit) {
            isEdited = isEdit;
            edit_department.setEnabled(isEdited);
            edit_hospital.setEnabled(isEdited);
            edit_phone.setEnabled(isEdited);
            edit_area.setEnabled(isEdited);
            edit_gender.setEnabled(isEdited);
            edit_age.setEnabled(isEdited);
            edit_occupation.setEnabled(isEdited);
            edit_brief.setEnabled(isEdited);
        }
    }

    @Override
    protected void initHead() {
        setTitle(R.string.my);
        setLeftBack();
        setRightBtn(0, getString(R.string.system_set), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCore.getInstance().openActivity(AppSystemSetActivity.class);
            }
        });
    }

    @Override
    protected void initView() {
        // Fields stay read-only here; editing happens in DMyPersonalEditActivity.
        switchEditMode(false);

    }


    @Override
    protected void apiMessage(int what) {
        try {
            if (appApiResponse.getStatus() == 1) {
                switch (what) {
                    case DApiUrlFlag.DOCTOR_INFO:
                        try {
                            // A parse failure only shows the network-error toast; the token
                            // restore below still runs.
                            AppCommonMethod.setDoctorBean(GsonUtils.getInstance().fromJson(appApiResponse.getData(), AppDoctorBean.class));
                            // A small 100×100 QR code for the inline view; the popup draws the
                            // same link at 400×400.
                            iv_qr_code.setImageBitmap(AppCommonMethod.createQRImage("http://203.0.113.10/jincaozhongyi/fileupload/jingcaozhongyi.apk?doctorNo=" + AppCommonMethod.getDoctorBean().getDoctorNo(), 100, 100));
                        } catch (Exception e) {
                            AppCommonMethod.toast(getString(R.string.network_error));
                        }
                        // Runs after the try, so the token survives even when parsing failed.
                        AppCommonMethod.getDoctorBean().setToken(token);
                        break;
                    default:
                        break;
                }
            } else if (appApiResponse.getStatus() == 2) {
                goToLoginByInvalid();
            } else {
                AppCommonMethod.toast(appApiResponse.getMsg());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dismissProgressDialog();
            initData();
        }
    }


    /**
     * A full-window popup showing the doctor's QR code at 400×400, closed by its back button or an
     * outside touch.
     */
    public class PopupWindows extends PopupWindow {

        @SuppressLint("SimpleDateFormat")
        public PopupWindows(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.view_qr_code, null);
            ImageView view_iv_qr_code = view.findViewById(R.id.view_iv_qr_code);
            view_iv_qr_code.setImageBitmap(AppCommonMethod.createQRImage("http://203.0.113.10/jincaozhongyi/fileupload/jingcaozhongyi.apk?doctorNo=" + AppCommonMethod.getDoctorBean().getDoctorNo(), 400, 400));
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable, together with the focusable and outside-touchable settings,
            // lets touches outside the content dismiss the popup.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            // The popup is shown at once, anchored to the bottom of the parent view; its
            // match-parent size fills the window.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            Button view_btn_back = view.findViewById(R.id.view_btn_back);
            view_btn_back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
