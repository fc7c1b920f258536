/*
 * Shows an invitation QR code that encodes an APK download URL carrying the current user's number.
 * The role is read from the AppCore setting member_or_doctor. The value "member" puts memberNo
 * from the member bean into the URL, and any other value puts doctorNo from the doctor bean. No
 * API request is made, so apiMessage is empty.
 */
package com.belriria.jincaozhongyi.activity;

import android.widget.ImageView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.application.AppCore;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_extension)
public class AppExtensionActivity extends BaseActivity{
	
	@ViewInject(R.id.view_iv_qr_code) private ImageView view_iv_qr_code;//二维码图片
	private String member_or_doctor;
	
	@Override
	protected void initHead() {
		setLeftBack();
		setTitle(R.string.system_set_extension);
	}

	@Override
	protected void initView() {
		member_or_doctor = AppCore.getInstance().getSetting().getString("member_or_doctor", null);//member:用户  doctor:医生
		// Only the exact string "member" picks the member branch; every other stored value is
		// handled as a doctor. Both branches ask createQRImage for a 400 by 400 image.
		if(member_or_doctor.equals("member")){//用户
			//参数 memberNo  是邀请好友的用户编号
			view_iv_qr_code.setImageBitmap(AppCommonMethod.createQRImage("http://203.0.113.10/qinghetang/fileupload/qinghetang.apk?memberNo=" + AppCommonMethod.getMemberBean().getMemberNo(), 400, 400));
		}else{//医生
			//参数 doctorNo  是邀请好友的医生编号
			view_iv_qr_code.setImageBitmap(AppCommonMethod.createQRImage("http://203.0.113.10/qinghetang/fileupload/qinghetang.apk?doctorNo=" + AppCommonMethod.getDoctorBean().getDoctorNo(),  400, 400));
		}
	}

	@Override
	protected void apiMessage(int type) {
		
	}

}
