/*
 * Shows the details of one order for a doctor, taken from the orderBean intent extra. These
 * include the order number, patient, doctor, price, the pickup or delivery contact, the creation
 * time, and a status line. The selectFlag extra, a tab view id, sets the status text and decides
 * whether the pay-on-behalf button and the map link appear. The comment area is a one-row list
 * built from the order's own comment content and score, and it is shown only when is_pingjia is 1.
 * Each onResume posts a comment-info request, whose callback hands the response to apiMessage
 * through the shared handler. Taps open the pay, map, prescription or chat screens with this
 * order's data.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.adapter.ListViewAdapter;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.base.NoScrollListView;
import com.belriria.jincaozhongyi.bean.AppOrderBean;
import com.belriria.jincaozhongyi.bean.CommentBean;
import com.belriria.jincaozhongyi.bean.enums.MedicalType;
import com.belriria.jincaozhongyi.config.doctor.DApiUrlFlag;
import com.belriria.jincaozhongyi.holder.CommentHolder;
import com.belriria.jincaozhongyi.interfaces.InitAdapterView;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.format.DateFormat;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**我的订单详情
 * */
@ContentView(R.layout.d_my_order_detail_layout)
public class DMyOrderDetailActivity extends BaseActivity {

	@ViewInject(R.id.order_no)
	private TextView order_no;
	@ViewInject(R.id.iv_yishegn)
	private TextView iv_doctor;
	@ViewInject(R.id.iv_price)
	private TextView iv_price;
	@ViewInject(R.id.iv_phone)
	private TextView iv_phone;
	@ViewInject(R.id.iv_place)
	private TextView iv_place;
	@ViewInject(R.id.add_time)
	private TextView add_time;
	@ViewInject(R.id.iv_status)
	private TextView iv_status;
	@ViewInject(R.id.waiting_comments)
	private TextView waiting_comments;
	@ViewInject(R.id.btn_daifu)
	private TextView btn_daifu;
	/**
	 * Holds a view id (d_my_order_1, _2 or _3) sent by the caller. It is compared both in initView
	 * and in selectClick. The default of 0 matches no case, which leaves the status line and
	 * buttons as the layout defines them.
	 */
	private int selectFlag;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_receive)
	private TextView tv_receive;
	@ViewInject(R.id.listview)
	private NoScrollListView listview;
	@ViewInject(R.id.txt_wei_pingj)
	private TextView txt_wei_pingj;
	/**
	 * Only the value 1 shows the comment list. Any other value, including 0 when the extra is
	 * missing, shows the not-rated text instead.
	 */
	private int is_pingjia;

	@Override
	protected void initHead() {
		setTitle(R.string.order_detail);
		setLeftBack();
	}

	/**
	 * Set once in initView and then read by the click handler and by getComment for the order
	 * number.
	 */
	private AppOrderBean orderBean;

	@Override
	protected void initView() {
		is_pingjia = getIntent().getIntExtra("is_pingjia", 0);
		selectFlag = getIntent().getIntExtra("selectFlag", 0);
		orderBean = (AppOrderBean) getIntent().getSerializableExtra("orderBean");
		if (orderBean != null) {
			order_no.setText("订单编号：" + orderBean.getOrderNo());
			tv_name.setText(orderBean.getMemberName());
			iv_doctor.setText("医生：" + orderBean.getDoctorName());
			// The due amount is passed as a string through fenToYuan before the unit text is
			// appended.
			iv_price.setText("价格：" + AppCommon.getInstance().fenToYuan(orderBean.getDueAmt().toString()) + "元");
			// Three-way choice. A non-empty address shows the pickup point. Otherwise a non-empty
			// receiver name shows the delivery recipient. Otherwise all three rows are hidden. For
			// example, an empty address with receiveName set takes the recipient branch.
			if (!TextUtils.isEmpty(orderBean.getAddress())) {
				tv_receive.setVisibility(View.VISIBLE);
				iv_phone.setText("取药点电话：" + orderBean.getTelephone());
				iv_place.setText("取药点：" + orderBean.getProvince() + orderBean.getCity() + orderBean.getAddress());
			} else if (!TextUtils.isEmpty(orderBean.getReceiveName())) {
				tv_receive.setText("收货人：" + orderBean.getReceiveName());
				iv_phone.setText("收货人电话：" + orderBean.getReceivePhone());
				iv_place.setText("收货人地址：" + orderBean.getReceiveAddress());
			} else {
				iv_place.setVisibility(View.GONE);
				iv_phone.setVisibility(View.GONE);
				tv_receive.setVisibility(View.GONE);
			}
			add_time.setText("下单时间：" + DateFormat.getDateToString(orderBean.getCreateTime(), "yyyy年MM月dd日 HH:mm"));
		}
		switch (selectFlag) {
		case R.id.d_my_order_1:
			// The pay-on-behalf button appears only when the order's medical type string equals
			// MedicalType.noMedical.
			if (MedicalType.noMedical.toString().equals(orderBean.getMedicalType())) {
				btn_daifu.setVisibility(View.VISIBLE);
			} else {
				btn_daifu.setVisibility(View.GONE);
			}
			waiting_comments.setVisibility(View.GONE);
			iv_status.setText("订单状态：" + getString(R.string.d_order_1));
			break;
		case R.id.d_my_order_2:
			btn_daifu.setVisibility(View.GONE);
			// The map link is shown only for orders that have a pickup address, matching the
			// pickup branch above.
			waiting_comments.setVisibility(TextUtils.isEmpty(orderBean.getAddress()) ? View.GONE : View.VISIBLE);
			iv_status.setText("订单状态：" + getString(R.string.d_order_2));
			break;
		case R.id.d_my_order_3:
			btn_daifu.setVisibility(View.GONE);
			waiting_comments.setVisibility(View.GONE);
			iv_status.setText("订单状态：" + getString(R.string.d_order_3));
			break;
		}

		// The list holds exactly one CommentBean, built from the order's comment fields rather
		// than from the server response.
		list = new ArrayList<Object>();
		CommentBean commentBean = new CommentBean();
		commentBean.setContent(orderBean.getCommentContent());
		commentBean.setScore(orderBean.getCommentScore());
		list.add(commentBean);
		adapter = new ListViewAdapter(list, new InitAdapterView() {

			@Override
			public View init(View convertView, Object t, int position) {
				CommentHolder holder;
				// Reads the row through adapter.getItem(position) instead of using the t argument.
				final CommentBean bean = (CommentBean) adapter.getItem(position);
				// Inflates the row and finds its views only for a new row. It stores them in a
				// CommentHolder tag so that recycled rows skip the lookups.
				if (convertView == null) {
					holder = new CommentHolder();
					convertView = LayoutInflater.from(DMyOrderDetailActivity.this).inflate(R.layout.comment_list_item, null);
					holder.tv_content = convertView.findViewById(R.id.tv_content);
					holder.star1 = convertView.findViewById(R.id.star1);
					holder.star2 = convertView.findViewById(R.id.star2);
					holder.star3 = convertView.findViewById(R.id.star3);
					holder.star4 = convertView.findViewById(R.id.star4);
					holder.star5 = convertView.findViewById(R.id.star5);
					convertView.setTag(holder);
				} else {
					holder = (CommentHolder) convertView.getTag();
				}
				ImageView[] stars = { holder.star1, holder.star2, holder.star3, holder.star4, holder.star5 };
				for (int i = 0; i < stars.length; i++) {
					// Star i is lit when i is below the score. A score of 3 lights stars 0 to 2
					// and leaves 3 and 4 off. A score of 0 lights none, and 5 or more lights all
					// five.
					stars[i].setImageResource(i < bean.getScore() ? R.drawable.icon_star_on : R.drawable.icon_star);
				}
				holder.tv_content.setText(bean.getContent());
				return convertView;
			}
		});
		listview.setAdapter(adapter);
		if (is_pingjia == 1) {
			listview.setVisibility(View.VISIBLE);
			txt_wei_pingj.setVisibility(View.GONE);
		} else {
			listview.setVisibility(View.GONE);
			txt_wei_pingj.setVisibility(View.VISIBLE);
		}

	}

	private List<Object> list;
	private ListViewAdapter adapter;

	@Override
	protected void onResume() {
		super.onResume();
		getComment();
	}

	@OnClick({ R.id.tv_look_recipe, R.id.d_my_patient_icon, R.id.waiting_comments, R.id.btn_daifu })
	private void selectClick(View v) {
		// A single bundle is shared by all cases. The map case replaces it with a fresh one before
		// filling it.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.btn_daifu:
			// 代付
			bundle.putSerializable("orderBean", orderBean);
			AppCore.getInstance().openActivity(DPayOrderDaiFuActivity.class, bundle);
			break;
		case R.id.waiting_comments:
			// 查看地图
			bundle = new Bundle();
			// Sends province, city and address joined with no separator, under the key addess.
			bundle.putString("addess", orderBean.getProvince() + orderBean.getCity() + orderBean.getAddress());
			AppCore.getInstance().openActivity(DDrugPointMapActivity.class, bundle);
			break;
		case R.id.tv_look_recipe:
			// 查看处方
			bundle.putString("p_name", tv_name.getText().toString());
			bundle.putSerializable("appBaseBean", orderBean);
			// Edit mode for the prescription screen is requested only when the order came from the
			// d_my_order_1 tab.
			if (selectFlag == R.id.d_my_order_1) {
				bundle.putBoolean("editFalg", true);
			}
			AppCore.getInstance().openActivity(DMyPatientCaseDetailActivity.class, bundle);
			break;
		case R.id.d_my_patient_icon:
			// 聊天
			goToChatActivity(orderBean.getMemberNo(), orderBean.getMemberHead(), orderBean.getMemberName());
			break;
		}
	}

	private void getComment() {
		// Sends the doctor's token and this order's number. The callback only stores the response
		// and posts COMMENT_INFO, so all view work happens later in apiMessage.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		params.addQueryStringParameter("orderNo", orderBean.getOrderNo());
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/comment/info", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				appApiResponse = appResponse;
				handler.sendEmptyMessage(DApiUrlFlag.COMMENT_INFO);
			}
		});
	}

	@Override
	protected void apiMessage(int type) {
		switch (type) {
		case DApiUrlFlag.COMMENT_INFO:
			// 评论信息请求返回
			try {
				if (appApiResponse.getStatus() == 1) {
				} else if (appApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
			} catch (Exception e) {
			}
			if (list.size() <= 0) {
				emptyLayout.showEmpty();
			}
			dismissProgressDialog();
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

}
