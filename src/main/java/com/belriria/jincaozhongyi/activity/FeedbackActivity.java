/*
 * Collects a free-text opinion from either a member or a doctor and posts it to the advice
 * endpoint. The text box is limited to maxSize characters, and a counter under it is refreshed
 * after every edit. Submit rejects empty text; adviceAdd then picks the sender's name and phone by
 * the stored role, sends them with the text, and closes the screen when the server reports
 * success.
 */
package com.belriria.jincaozhongyi.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

//意见反馈
@ContentView(R.layout.activity_feed_back)
public class FeedbackActivity extends BaseActivity {

	@ViewInject(R.id.edit_content)
	private EditText edit_content;
	
	@ViewInject(R.id.max_size)
	private TextView max_size;
	
	/**
	 * Starts at 50, but initView sets it to 100 before both the length filter and the counter use
	 * it, so the effective limit is 100.
	 */
	private int maxSize=50;
	
	// 监听其他按钮
	@OnClick({ R.id.btn_submit })
	protected void mainOnClick(View v) {
		switch (v.getId()) {

		//提交
		case R.id.btn_submit:

			if (AppCommonMethod.isEmpty(edit_content.getText().toString())) {
				AppCommonMethod.toast("请输入您要反馈内容");
			} else {
				
				hideKeyboard();
				adviceAdd();
				
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void initHead() {
		setLeftBack();
		setTitle(R.string.system_set_feedback);
	}

	@Override
	protected void initView() {
		maxSize = 100;
		TextWatcher twatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The counter counts the trimmed text, so leading and trailing spaces are not
				// shown in it even though the length filter counts them toward the 100-character
				// limit.
				max_size.setText(edit_content.getText().toString().trim().length() + "/" + maxSize);
			}
		};
		edit_content.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		edit_content.setSingleLine(false);
		edit_content.setHorizontallyScrolling(false);
		// 设置编辑的最大长度
		edit_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxSize) });
		edit_content.addTextChangedListener(twatcher);
		// Sets the counter once at start, because the watcher only fires on later edits.
		max_size.setText(edit_content.getText().toString().trim().length() + "/" + maxSize);
	}

	@Override
	protected void apiMessage(int flag) {
	}
	
	//建议意见添加
	private void adviceAdd(){
		
		RequestParams params=new RequestParams();
		
		String member_or_doctor=AppCore.getInstance().getSetting().getString("member_or_doctor", null);
		
		// Any value other than "member", including a missing setting, sends the doctor's name and
		// phone, so a doctor session must have a doctor bean.
		if ("member".equals(member_or_doctor)) {
			params.addQueryStringParameter("name", AppCommonMethod.getMemberBean().getMemberName());
			params.addQueryStringParameter("mobile", AppCommonMethod.getMemberBean().getMobileNo());
		}else{
			params.addQueryStringParameter("name", AppCommonMethod.getDoctorBean().getName());
			params.addQueryStringParameter("mobile", AppCommonMethod.getDoctorBean().getPhone());
		}
		// The content is sent untrimmed, exactly as typed.
		params.addQueryStringParameter("content", edit_content.getText().toString());
		
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/advice/add", params, new IOAuthCallBack() {
			
			@Override
			public void getIOAuthCallBack(AppResponse result) {
				dismissProgressDialog();
				// The dialog is dismissed before the status check, so it closes on both outcomes;
				// only status 1 closes the screen, otherwise the server message is shown and the
				// text stays for another try.
				if (result.getStatus()==1) {
					AppCommonMethod.toast("感谢您提出的宝贵意见,我们会尽快处理");
					AppManager.getInstance().killActivity(FeedbackActivity.this);
				}else{
					AppCommonMethod.toast(result.getMsg());
				}
			}
		});
		
		showProgressDialog();
	}
}
