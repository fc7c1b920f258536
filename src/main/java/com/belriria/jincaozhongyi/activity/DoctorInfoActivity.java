/*
 * Shows one doctor's profile, fetched by the doctor number passed in the launching Intent.
 * getDoctorInfo posts the request, and its callback hands the response to apiMessage through the
 * base class's shared appApiResponse field and the DOCTORDETAIL message flag. On success,
 * apiMessage fills the doctor field and binds the text, the images and a QR code. The click
 * listeners read that same field, so the image zoom, the QR popup and the send button only work
 * once it is set.
 */
package com.belriria.jincaozhongyi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.app_ret.AppDoctorInfoResponse;
import com.belriria.jincaozhongyi.config.ApiUrlFlag;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.widgets.button.FButton;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_doctor_info)
public class DoctorInfoActivity extends BaseActivity {

	@ViewInject(R.id.iv_frontWorkPermit)
	private ImageView iv_frontWorkPermit;// 医生执业证
	@ViewInject(R.id.iv_reverceWorkPermit)
	private ImageView iv_reverceWorkPermit;

	@ViewInject(R.id.btn_send)
	private FButton btn_send;

	@ViewInject(R.id.my_img)
	private ImageView my_img;
	@ViewInject(R.id.my_img_fy)
	private FrameLayout my_img_fy;
	
	@ViewInject(R.id.iv_qr_code)
	private ImageView iv_qr_code;

	@ViewInject(R.id.tv_name)
	private TextView tv_name;

	@ViewInject(R.id.tv_brief)
	private TextView tv_brief;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_department)
	private TextView tv_department;
	@ViewInject(R.id.tv_hospital)
	private TextView tv_hospital;
	@ViewInject(R.id.tv_area)
	private TextView tv_area;
	@ViewInject(R.id.tv_sex)
	private TextView tv_sex;
	@ViewInject(R.id.tv_age)
	private TextView tv_age;
	@ViewInject(R.id.tv_school)
	private TextView tv_school;
	@ViewInject(R.id.tv_inquiry_time)
	private TextView tv_inquiry_time;

	/**
	 * Stays null until a response with status 1 has been parsed in apiMessage, which is why most
	 * click handlers return early when it is null.
	 */
	private AppDoctorInfoResponse doctor;

	@Override
	protected void initHead() {
		setTitle(R.string.doctor_info);
		setLeftBack();
	}

	@Override
	protected void initView() {
		// The Intent's doctorNo extra is sent to the server as the memberNo query parameter.
		String doctor_no = getIntent().getStringExtra("doctorNo");
		getDoctorInfo(doctor_no);

		btn_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Has no null check: the button is hidden in initView and made visible only after
				// doctor is assigned, so it cannot be clicked before then.
				goToChatActivity(doctor.getDoctorNo(),doctor.getHeadPath(),doctor.getName());
			}
		});
		
		my_img_fy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 医生信息尚未加载
				if (doctor == null) {
					return;
				}
				// Opens a zoomed view of the head image, with the default member photo as the
				// fallback drawable.
				showZoonImage(doctor.getHeadPath(),
						R.drawable.default_member_photo);
			}
		});
		
		
		iv_frontWorkPermit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (doctor == null) {
					return;
				}
				showZoonImage(doctor.getFrontWorkPermit(),
						R.drawable.default_img);
			}
		});

		iv_reverceWorkPermit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (doctor == null) {
					return;
				}
				showZoonImage(doctor.getReverceWorkPermit(),
						R.drawable.default_img);
			}
		});
		
		iv_qr_code.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (doctor == null) {
					return;
				}
				// 显示二维码
				new PopupWindows(DoctorInfoActivity.this, iv_qr_code);
			}
		});

		btn_send.setVisibility(View.GONE);
	}

	private void getDoctorInfo(String doctor_no) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("memberNo", doctor_no);
		// The request is authorised with the token of the currently logged-in member.
		params.addQueryStringParameter("token",AppCommonMethod.getMemberBean().getToken());

		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/doctor/detail", params,
				new IOAuthCallBack() {

					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						// The callback only stores the response in the shared field and posts
						// DOCTORDETAIL; parsing and view updates happen in apiMessage, which reads
						// the field back.
						appApiResponse = appResponse;
						handler.sendEmptyMessage(ApiUrlFlag.DOCTORDETAIL);
					}
				});
	}

	@Override
	protected void apiMessage(int what) {
		switch (what) {
		case ApiUrlFlag.DOCTORDETAIL:
			try {
				// Status 1 means success, 2 means the session is invalid and sends the user to
				// login, and any other value shows the server's message as a toast.
				if (1 == appApiResponse.getStatus()) {
					doctor = GsonUtils.getInstance().fromJson(appApiResponse
							.getData().toString(), AppDoctorInfoResponse.class);
					ImageLoaderUtils.getInstance().display(my_img,
							doctor.getHeadPath(),
							R.drawable.default_member_photo);
					
					tv_name.setText(doctor.getName());

					// ToDBC is applied only to a non-empty intro; empty intros show a fixed
					// placeholder text.
					if(AppCommonMethod.isEmpty(doctor.getSimpleIntro())){
						tv_brief.setText("暂无个人简历");
					}else{
					tv_brief.setText(AppCommonMethod.ToDBC(doctor.getSimpleIntro()));
					}

					// The 100 by 100 thumbnail encodes the download URL with the doctor number
					// appended, the same URL the popup renders at 400 by 400.
					iv_qr_code.setImageBitmap(AppCommonMethod.createQRImage("http://203.0.113.10/jincaozhongyi/fileupload/jingcaozhongyi.apk?doctorNo=" + doctor.getDoctorNo(),100, 100));

					tv_department.setText(doctor.getDepartments());
					tv_hospital.setText(doctor.getHospital());
					tv_area.setText(doctor.getProvince() + doctor.getCity()
							+ doctor.getArea() + doctor.getAddress() );
					tv_sex.setText(doctor.getSex() == null ? "" : doctor.getSex().getChName());
					tv_age.setText(doctor.getAge() + "");
					tv_school.setText(doctor.getGraduateSchool());
					// For example, a start time of 09:00 and an end time of 17:00 display as
					// 09:00~17:00.
					tv_inquiry_time.setText(doctor.getStartTime() + "~"
							+ doctor.getEndTime());
					ImageLoaderUtils.getInstance().display(
							iv_frontWorkPermit, doctor.getFrontWorkPermit(),
							R.drawable.default_img);

					ImageLoaderUtils.getInstance().display(
							iv_reverceWorkPermit, doctor.getReverceWorkPermit(),
							R.drawable.default_img);

					// Revealed last, so if any earlier step throws, the send button stays hidden.
					btn_send.setVisibility(View.VISIBLE);
					
				} else if (2 == appApiResponse.getStatus()) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
			} catch (Exception e) {
				// Any exception during parsing or binding is only printed; views set before the
				// failure keep their new values and the rest keep their old ones.
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * A full-screen popup showing an enlarged QR code for the loaded doctor, with a back button
	 * that closes it.
	 */
	public class PopupWindows extends PopupWindow {

		@SuppressLint("SimpleDateFormat")
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.view_qr_code, null);

			ImageView view_iv_qr_code = view
					.findViewById(R.id.view_iv_qr_code);
			// Reads the outer doctor field, so it must only be built after a successful load, as
			// the QR click handler ensures.
			view_iv_qr_code.setImageBitmap(AppCommonMethod.createQRImage("http://203.0.113.10/jincaozhongyi/fileupload/jingcaozhongyi.apk?doctorNo=" + doctor.getDoctorNo(),400, 400));
			

			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
			// 设置弹出窗体的View
			this.setContentView(view);
			// 设置弹出窗体的宽
			this.setWidth(LayoutParams.FILL_PARENT);
			// 设置弹出窗体的高
			this.setHeight(LayoutParams.FILL_PARENT);
			// 设置弹出窗体可获取焦点
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			// A background drawable is set so that the outside-touch setting above can take
			// effect.
			this.setBackgroundDrawable(new BitmapDrawable());
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			this.update();

			Button view_btn_back = view
					.findViewById(R.id.view_btn_back);
			
			// 设置按钮监听
			view_btn_back.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Closing goes only through this button or a touch outside the window.
					dismiss();
				}
			});
		}
	}
}
