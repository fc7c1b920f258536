/*
 * Shows one member's profile, read from the serialized "memberBean" intent extra, and fills the
 * header, contact and history labels from it. Tapping the avatar opens a zoomed copy of the head
 * image. The send button opens a chat with that member. Population runs once, in initView.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.app_ret.AppMemberInfoResponse;
import com.belriria.jincaozhongyi.bean.enums.MemberType;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.widgets.button.FButton;
import com.belriria.utils.widgets.imageview.CircleImageView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 用户信息页面
 */
@ContentView(R.layout.d_patient_detail_layout)
public class DPatientDetailActivity extends BaseActivity {

	@ViewInject(R.id.my_img)
	private CircleImageView my_img;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;//名字
	@ViewInject(R.id.tv_time)
	private TextView tv_time;//个性签名
	@ViewInject(R.id.memberType)
	private TextView memberType;//用户类型
	@ViewInject(R.id.mobileNo)
	private TextView mobileNo;//电话
	@ViewInject(R.id.btn_send)
	private FButton btn_send;//发消息
	@ViewInject(R.id.address)
	private TextView address;//住址
	@ViewInject(R.id.sex)
	private TextView sex;//性别
	@ViewInject(R.id.age)
	private TextView age;//年龄
	@ViewInject(R.id.job)
	private TextView job;//工作
	@ViewInject(R.id.psignature)
	private TextView psignature;//个性签名
	@ViewInject(R.id.icon_vip)
	private ImageView icon_vip;
	
	private AppMemberInfoResponse memberBean;
	
	@Override
	protected void initHead() {
		setTitle("用户信息");
		setLeftBack();
	}

	@Override
	protected void initView() {
		// The dialog is shown and dismissed on the same thread around purely local work, since no
		// request is made here.
		showProgressDialog();
		// When the extra is missing, every label keeps its layout default and the send button does
		// nothing.
		memberBean = (AppMemberInfoResponse) getIntent().getSerializableExtra("memberBean");
		if(memberBean!=null){
				ImageLoaderUtils.getInstance().display(my_img,memberBean.getHeadPath(),R.drawable.default_member_photo);
				my_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showZoonImage(memberBean.getHeadPath(),R.drawable.default_member_photo);
					}
				});
				tv_name.setText(memberBean.getMemberName());//名字
				// An empty value shows the fixed "none" text. Otherwise the value is prefixed with
				// the history label and passed through AppCommonMethod.ToDBC before display.
				if(AppCommonMethod.isEmpty(memberBean.getPsignature())){
					tv_time.setText("既往病史：无");//个性签名
				}else{
					tv_time.setText(AppCommonMethod.ToDBC("既往病史："+memberBean.getPsignature()));//个性签名
				}
				
				// A null type is displayed as the common type, with the VIP badge hidden.
				if(memberBean.getMemberType()==null){
					memberType.setText(MemberType.common.getChName());//用户类型
					icon_vip.setVisibility(View.GONE);
				}else{
					memberType.setText(memberBean.getMemberType().getChName());//用户类型
					// Types are compared by their string form, so the badge appears only for the
					// pay type.
					if(MemberType.pay.toString().equals(memberBean.getMemberType().toString())){
						icon_vip.setVisibility(View.VISIBLE);
					}else{
						icon_vip.setVisibility(View.GONE);
					}
				}
				
				mobileNo.setText(memberBean.getMobileNo());//电话
				// The four parts are joined with no separator, and Java string concatenation
				// renders any null part as the text "null".
				address.setText(memberBean.getProvince()+memberBean.getCity()+memberBean.getArea()
						+memberBean.getAddress());//住址
				sex.setText(memberBean.getSex().getChName());//性别
				
				// A null age is shown as "0" rather than left blank.
				if(memberBean.getAge() == null){
					age.setText("0");
				}else{
					age.setText(memberBean.getAge()+"");//年龄
				}
				job.setText(memberBean.getJob());//工作
				// The same value shown in tv_time is repeated here without the prefix or the ToDBC
				// conversion.
				psignature.setText(memberBean.getPsignature());//个性签名
			}
		dismissProgressDialog();
		// The listener is attached even without a member, so the click itself checks memberBean.
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (memberBean != null) {
					goToChatActivity(memberBean.getMemberNo(), memberBean.getHeadPath(), memberBean.getMemberName());
				}
			}
		});
	}

	@Override
	protected void apiMessage(int what) {
		
	}

}
