/*
 * Lets the user rate an order with one to five stars plus a text review and posts both to the
 * server's comment-add API. initView reads the order passed as the "object" extra, shows its
 * doctor name and order number, and gathers the five star views into the stars array that
 * starClick relies on. starClick turns the tapped star into score. submitClick sends the token,
 * order number, score and trimmed text. Its callback closes the screen on status 1, goes to login
 * on status 2, and otherwise toasts the server's message.
 */
package com.belriria.jincaozhongyi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.app_ret.AppOrderListResponse;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 评价订单：1-5星与评价内容
 */
@ContentView(R.layout.activity_comment)
public class CommentActivity extends BaseActivity {

	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.edit_content)
	private EditText edit_content;

	private ImageView[] stars;
	/**
	 * Count of lit stars: 1 to 5 after a tap, and 0 until any star is tapped. That 0 is what
	 * submitClick sends if the user never picks a star.
	 */
	private int score;
	private AppOrderListResponse order;

	@OnClick({ R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5 })
	private void starClick(View v) {
		// The score is the 1-based index of the tapped view. Tapping star3 matches i = 2, which
		// gives score 3.
		for (int i = 0; i < stars.length; i++) {
			if (stars[i] == v) {
				score = i + 1;
			}
		}
		// Every star is repainted. With score 3, stars 0 to 2 get the lit icon and stars 3 to 4
		// the plain one.
		for (int i = 0; i < stars.length; i++) {
			stars[i].setImageResource(i < score ? R.drawable.icon_star_on : R.drawable.icon_star);
		}
	}

	@OnClick({ R.id.btn_submit })
	private void submitClick(View v) {
		hideKeyboard();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		params.addQueryStringParameter("orderNo", order.getOrderNo());
		params.addQueryStringParameter("score", score + "");
		params.addQueryStringParameter("content", edit_content.getText().toString().trim());
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/comment/add", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				dismissProgressDialog();
				if (appResponse.getStatus() == 1) { //成功
					AppCommonMethod.toast("评价成功");
					AppManager.getInstance().killActivity(CommentActivity.this);
				} else if (appResponse.getStatus() == 2) { //失效
					goToLoginByInvalid();
				} else { //失败
					AppCommonMethod.toast(appResponse.getMsg());
				}
			}
		});
		// The dialog is shown after the request is queued, and the callback dismisses it whatever
		// the status.
		showProgressDialog();
	}

	@Override
	protected void initHead() {
		setTitle(R.string.order_comment);
		setLeftBack();
	}

	@Override
	protected void initView() {
		order = (AppOrderListResponse) getIntent().getSerializableExtra("object");
		tv_name.setText("医生：" + order.getDoctorName() + "    订单编号：" + order.getOrderNo());
		// The array is built here, so starClick works only after initView has run.
		stars = new ImageView[] { (ImageView) findViewById(R.id.star1), (ImageView) findViewById(R.id.star2),
				(ImageView) findViewById(R.id.star3), (ImageView) findViewById(R.id.star4), (ImageView) findViewById(R.id.star5) };
	}

	@Override
	protected void apiMessage(int what) {
	}
}
