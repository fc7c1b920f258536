/*
 * Sends the typed text as a one-to-one instant message to each of the doctor's patients.
 * Submitting fetches the patient list ten at a time from offset start. apiMessage sends the
 * message to every patient on the page, then requests the next page, and repeats until a page
 * comes back empty. An empty first page means there are no patients; otherwise the empty page ends
 * the loop with a success toast and closes the screen.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.app_ret.AppMemberInfoResponse;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.manager.AppManager;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.List;

import org.json.JSONObject;

/**
 * 发布消息：把文字作为即时消息发给我的每一位患者
 * */
@ContentView(R.layout.d_publish_message_layout)
public class DPublishMessageActivity extends BaseActivity {

	@ViewInject(R.id.edit_content)
	private EditText edit_content;
	@ViewInject(R.id.max_size)
	private TextView max_size;

	/**
	 * Maximum length, enforced by the input filter and shown in the counter.
	 */
	private int maiSize = 200;
	/**
	 * Offset of the next page of patients; reset to 0 on each submit and advanced by the size of
	 * each page.
	 */
	private int start;

	@OnClick({ R.id.btn_submit })
	protected void mainOnClick(View v) {
		if (AppCommonMethod.isEmpty(edit_content.getText().toString().trim())) {
			AppCommonMethod.toast("请输入消息内容");
		} else {
			hideKeyboard();
			start = 0;
			getMemberList();
		}
	}

	private void getMemberList() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("start", start + "");
		params.addQueryStringParameter("limit", "10");
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/doctor/getMemberList", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				appApiResponse = appResponse;
				handler.sendEmptyMessage(2001);
			}
		});
		showProgressDialog();
	}

	@Override
	protected void initHead() {
		setTitle(R.string.d_publish_message);
		setLeftBack();
	}

	@Override
	protected void initView() {
		edit_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maiSize) });
		edit_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts the trimmed text, so "ab " with a trailing space shows 2/200.
				max_size.setText(edit_content.getText().toString().trim().length() + "/" + maiSize);
			}
		});
		max_size.setText("0/" + maiSize);
	}

	@Override
	protected void apiMessage(int what) {
		// The dialog closes before each page is handled, and getMemberList reopens it for the next
		// page.
		dismissProgressDialog();
		try {
			if (appApiResponse.getStatus() == 1) {
				List<AppMemberInfoResponse> members = GsonUtils.getInstance().fromJson(new JSONObject(appApiResponse.getData()).getJSONArray("rows").toString(),
						new TypeToken<List<AppMemberInfoResponse>>() {
						}.getType());
				for (AppMemberInfoResponse member : members) {
					TIMMessage msg = new TIMMessage();
					TIMTextElem elem = new TIMTextElem();
					// The untrimmed text is what gets sent; only the emptiness check used the
					// trimmed text.
					elem.setText(edit_content.getText().toString());
					msg.addElement(elem);
					// Sends are not awaited; a failure is only logged, and paging and the final
					// toast go ahead anyway.
					TIMManager.getInstance().getConversation(TIMConversationType.C2C, getTLSLoginName(member.getMemberNo())).sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
						@Override
						public void onError(int code, String desc) {
							Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
						}

						@Override
						public void onSuccess(TIMMessage msg) {
						}
					});
				}
				if (members.size() > 0) {
					// Example: pages of 10, 10 and 3 move start to 10, 20 and 23; the fourth
					// request returns nothing and ends the loop.
					start += members.size();
					getMemberList();
				} else if (start == 0) {
					AppCommonMethod.toast("暂无患者");
				} else {
					AppCommonMethod.toast(getString(R.string.d_publish_message_success));
					AppManager.getInstance().killActivity(this);
				}
			} else if (appApiResponse.getStatus() == 2) {
				goToLoginByInvalid();
			} else {
				AppCommonMethod.toast(appApiResponse.getMsg());
			}
		} catch (Exception e) {
			// A parse error stops the paging, leaving only a stack trace.
			e.printStackTrace();
		}
	}
}
