/*
 * Shows one order passed in the launching intent under "object". initView fills the status, price,
 * doctor, order number, time and the delivery or pickup details, then picks which action buttons
 * to show from the order state and the doctor status. The order is kept in a field that every
 * click handler reads, so initView must run before any click is handled. Buttons open the payment,
 * comment, case detail or map screens with the order or an address in a Bundle. The
 * confirm-receipt button posts to the server and, on success, closes this screen and opens the
 * comment screen; a one-row list shows the order's saved comment as text plus lit stars.
 */
package com.belriria.jincaozhongyi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.activity.doctor.DMyPatientCaseDetailActivity;
import com.belriria.jincaozhongyi.adapter.ListViewAdapter;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.CommentBean;
import com.belriria.jincaozhongyi.bean.app_ret.AppOrderListResponse;
import com.belriria.jincaozhongyi.bean.enums.DoctorStatus;
import com.belriria.jincaozhongyi.bean.enums.MedicalType;
import com.belriria.jincaozhongyi.bean.enums.OrderStatus;
import com.belriria.jincaozhongyi.dialog.AppTipDialog;
import com.belriria.jincaozhongyi.holder.CommentHolder;
import com.belriria.jincaozhongyi.interfaces.InitAdapterView;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.jincaozhongyi.activity.doctor.DDrugPointMapActivity;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
@ContentView(R.layout.activity_order_datail)
public class OrderDetailActivity extends BaseActivity {
	/**
	 * Starts with the state's Chinese name and is overwritten by each state branch in initView.
	 */
	@ViewInject(R.id.tv_status)
	private TextView tv_status;

	/**
	 * Holds the existing-comment list; shown only for finished orders that already have a comment
	 * number.
	 */
	@ViewInject(R.id.ll_comment)
	private LinearLayout ll_comment;

	/**
	 * Button for writing a comment; shown only for finished orders with no comment number, and
	 * hidden again when the doctor status is not common.
	 */
	@ViewInject(R.id.tv_comment)
	private TextView tv_comment;

	@ViewInject(R.id.tv_price)
	private TextView tv_price;
	/**
	 * Pickup-point block; hidden while the order awaits payment, except in the confirmPoint state.
	 */
	@ViewInject(R.id.ll_place)
	private RelativeLayout ll_place;
	@ViewInject(R.id.tv_receive)
	private TextView tv_receive;
	/**
	 * Hidden at the start of initView and shown only in the distribute state.
	 */
	@ViewInject(R.id.tv_confirm_receipt)
	private TextView tv_confirm_receipt;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_place)
	private TextView tv_place;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_order_no)
	private TextView tv_order_no;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_look_recipe)
	private TextView tv_look_recipe;
	@ViewInject(R.id.tv_pay)
	private TextView tv_pay;
	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	@ViewInject(R.id.tv_look_place)
	private TextView tv_look_place;
	@ViewInject(R.id.iv_chat)
	private ImageView iv_chat;

	private ListViewAdapter adapter;
	/**
	 * Always holds exactly one CommentBean, built from the order's comment fields.
	 */
	private List<Object> list;
	/**
	 * Kept in a field because the confirm listener created with it dismisses it later; each click
	 * that opens a dialog replaces it with a new one.
	 */
	private AppTipDialog appTipDialog;

	/**
	 * Set just before the call dialog opens and read when the user confirms, to build the tel:
	 * URI.
	 */
	private String number;
	private AppOrderListResponse order;

	@Override
	protected void initHead() {
		setTitle(R.string.order_detail);
		setLeftBack();
	}

	@Override
	protected void initView() {

		tv_confirm_receipt.setVisibility(View.GONE);
		// The next line throws a NullPointerException if the intent carries no order under
		// "object", so callers must always pass one.
		order = (AppOrderListResponse) getIntent().getSerializableExtra("object");
		tv_status.setText("订单状态：" + order.getOrderState().getChName().toString());
		// The due amount goes through fenToYuan before the unit suffix is appended.
		tv_price.setText("价格：" + AppCommon.getInstance().fenToYuan(order.getDueAmt().toString()) + "元");
		System.out.println(order.toString());
		System.out.println(tv_place);
		System.out.println(order.getProvince());
		System.out.println(order.getCity());
		System.out.println(order.getAddress());
		// Delivery takes priority: a non-empty receiver name shows the receiver's name, phone and
		// address; otherwise a non-empty pickup address shows the pickup point's phone and the
		// province, city and address joined with no separator; with neither, all three rows are
		// hidden.
		if(!TextUtils.isEmpty(order.getReceiveName())){
			tv_receive.setVisibility(View.VISIBLE);
			tv_receive.setText("收货人：" + order.getReceiveName());
			tv_phone.setText("收货人电话：" + order.getReceivePhone());
			tv_place.setText("收货人地址：" + order.getReceiveAddress());
		} else {
			if(!TextUtils.isEmpty(order.getAddress())){
				tv_phone.setText("取药点电话：" + order.getTelephone());
				tv_place.setText("取药点：" + order.getProvince() + order.getCity() + order.getAddress());
			} else {
				tv_receive.setVisibility(View.GONE);
				tv_phone.setVisibility(View.GONE);
				tv_place.setVisibility(View.GONE);
			}
		}
		tv_name.setText(order.getDoctorName());
		tv_order_no.setText("订单编号：" + order.getOrderNo());
		tv_time.setText("下单时间：" + order.getCreateTime());
		// States are compared by their toString text; nopay and confirmPoint both count as
		// awaiting payment.
		if (order.getOrderState().toString().equals(OrderStatus.nopay.toString())|| order.getOrderState().toString().equals(OrderStatus.confirmPoint.toString())) {
			tv_status.setText("订单状态：等待付款");
			ll_place.setVisibility(View.GONE);
			ll_comment.setVisibility(View.GONE);
			tv_pay.setVisibility(View.VISIBLE);
			// Passes the creation time, doctor name, order number and due amount as separate
			// extras, plus the whole order under "orderBean".
			tv_pay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("createTime", order.getCreateTime());
					bundle.putString("orderDoctorName", order.getDoctorName());
					bundle.putString("orderNo", order.getOrderNo());
					bundle.putString("orderPrice", order.getDueAmt() + "");
					bundle.putSerializable("orderBean", order);
					AppCore.getInstance().openActivity(PayOrderActivity.class, bundle);
				}
			});
			// An order of the noMedical type goes straight to payment; any other type first asks
			// the user to choose a pickup point.
			if (MedicalType.noMedical.toString().equals(order.getMedicalType())) {
				tv_pay.setText("付款");
			} else {
				tv_pay.setText("选择取药点");
			}
			// In confirmPoint a pickup point is already chosen, so its block and phone are shown
			// again and the label changes to modifying the pickup point, overriding the label set
			// just above.
			if (OrderStatus.confirmPoint.toString().equals(order.getOrderState().toString())) {
				ll_place.setVisibility(View.VISIBLE);
				tv_phone.setVisibility(View.VISIBLE);
				tv_pay.setText("修改取药点");
			}
		} else if (order.getOrderState().toString().equals(OrderStatus.completePay.toString()) || order.getOrderState().toString().equals(OrderStatus.dispensing.toString())
				|| order.getOrderState().toString().equals(OrderStatus.decoctMedicine.toString()) || order.getOrderState().toString().equals(OrderStatus.distribute.toString())) {
			// Paid and in-progress states (completePay, dispensing, decoctMedicine, distribute)
			// show the live state name and offer the case detail. Only distribute, compared
			// against the enum value directly, allows confirming receipt.
			tv_status.setText("订单状态：" + order.getOrderState().getChName());
			if (OrderStatus.distribute.equals(order.getOrderState())) {
				tv_confirm_receipt.setVisibility(View.VISIBLE);
			} else {
				tv_confirm_receipt.setVisibility(View.GONE);
			}
			ll_comment.setVisibility(View.GONE);
			// The map link appears only when the order carries a pickup address.
			if(!TextUtils.isEmpty(order.getAddress())){
				tv_look_place.setVisibility(View.VISIBLE);
			}
			tv_look_recipe.setVisibility(View.VISIBLE);
			tv_look_recipe.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("appBaseBean", order);
					AppCore.getInstance().openActivity(DMyPatientCaseDetailActivity.class, bundle);
				}
			});
			tv_look_place.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// Sends the joined pickup address under the key "addess".
					bundle.putString("addess", order.getProvince() + order.getCity() + order.getAddress());
					AppCore.getInstance().openActivity(DDrugPointMapActivity.class, bundle);

				}
			});
		} else if (OrderStatus.confirmReceipt.equals(order.getOrderState()) || OrderStatus.complete.equals(order.getOrderState())) {
			// Finished states show a comment button when no comment number exists yet, and the
			// existing-comment list otherwise.
			tv_status.setText("订单状态：交易完成");
			if (AppCommonMethod.isEmpty(order.getCommentNo())) {// 未评价
				ll_comment.setVisibility(View.GONE);
				tv_comment.setVisibility(View.VISIBLE);
				
				tv_comment.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// Uses "object", the same key this screen reads its own order from.
						bundle.putSerializable("object", order);
						AppCore.getInstance().openActivity(CommentActivity.class, bundle);
					}
				});
			} else {
				tv_comment.setVisibility(View.GONE);
				ll_comment.setVisibility(View.VISIBLE);
			}
			tv_look_recipe.setVisibility(View.VISIBLE);
			tv_look_recipe.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("appBaseBean", order);
					AppCore.getInstance().openActivity(DMyPatientCaseDetailActivity.class, bundle);
				}
			});
		} else if(order.getOrderState().toString().equals(OrderStatus.complete.toString()) ){
			tv_status.setText("订单状态：交易完成");
			tv_look_recipe.setVisibility(View.VISIBLE);
			tv_look_recipe.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("appBaseBean", order);
					AppCore.getInstance().openActivity(DMyPatientCaseDetailActivity.class);
				}
			});
		}
		// Runs after the state branches, so it overrides them. For any doctor status other than
		// common, the chat, pay and comment buttons are hidden whatever the order state. A null
		// doctor status also counts as not common, because equals returns false for null.
		if(!DoctorStatus.common.toString().equals(order.getDoctorStatus())){
			iv_chat.setVisibility(View.GONE);
			tv_pay.setVisibility(View.GONE);
			tv_comment.setVisibility(View.GONE);
		}
		// The single entry is added even when the order has no comment; the visibility of
		// ll_comment decides whether it is seen.
		list = new ArrayList<Object>();
		CommentBean comment = new CommentBean();
		comment.setContent(order.getCommentContent());
		comment.setScore(order.getCommentScore());
		list.add(comment);
		adapter = new ListViewAdapter(list, new InitAdapterView() {

			@Override
			public View init(View convertView, Object object, int position) {
				// Reads the row's item by position from the adapter rather than from the object
				// argument.
				CommentBean comment = (CommentBean) adapter.getItem(position);
				CommentHolder commentHolder = null;
				// A new row inflates the layout and caches its views in a CommentHolder stored as
				// the tag; a recycled row takes them back from the tag instead of looking them up
				// again.
				if (convertView == null) {
					commentHolder = new CommentHolder();
					convertView = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.comment_list_item, null);
					commentHolder.tv_content = convertView.findViewById(R.id.tv_content);
					commentHolder.star1 = convertView.findViewById(R.id.star1);
					commentHolder.star2 = convertView.findViewById(R.id.star2);
					commentHolder.star3 = convertView.findViewById(R.id.star3);
					commentHolder.star4 = convertView.findViewById(R.id.star4);
					commentHolder.star5 = convertView.findViewById(R.id.star5);
					convertView.setTag(commentHolder);
				} else {
					commentHolder = (CommentHolder) convertView.getTag();
				}

				// A score of n lights the first n stars and clears the rest. For example, score 3
				// lights star1 to star3 and clears star4 and star5. A score outside 1 to 5 leaves
				// the stars as the layout or the recycled row had them.
				if (comment.getScore() == 1) {
					commentHolder.star1.setImageResource(R.drawable.icon_star_on);
					commentHolder.star2.setImageResource(R.drawable.icon_star);
					commentHolder.star3.setImageResource(R.drawable.icon_star);
					commentHolder.star4.setImageResource(R.drawable.icon_star);
					commentHolder.star5.setImageResource(R.drawable.icon_star);
				} else if (comment.getScore() == 2) {
					commentHolder.star1.setImageResource(R.drawable.icon_star_on);
					commentHolder.star2.setImageResource(R.drawable.icon_star_on);
					commentHolder.star3.setImageResource(R.drawable.icon_star);
					commentHolder.star4.setImageResource(R.drawable.icon_star);
					commentHolder.star5.setImageResource(R.drawable.icon_star);
				} else if (comment.getScore() == 3) {
					commentHolder.star1.setImageResource(R.drawable.icon_star_on);
					commentHolder.star2.setImageResource(R.drawable.icon_star_on);
					commentHolder.star3.setImageResource(R.drawable.icon_star_on);
					commentHolder.star4.setImageResource(R.drawable.icon_star);
					commentHolder.star5.setImageResource(R.drawable.icon_star);
				} else if (comment.getScore() == 4) {
					commentHolder.star1.setImageResource(R.drawable.icon_star_on);
					commentHolder.star2.setImageResource(R.drawable.icon_star_on);
					commentHolder.star3.setImageResource(R.drawable.icon_star_on);
					commentHolder.star4.setImageResource(R.drawable.icon_star_on);
					commentHolder.star5.setImageResource(R.drawable.icon_star);
				} else if (comment.getScore() == 5) {
					commentHolder.star1.setImageResource(R.drawable.icon_star_on);
					commentHolder.star2.setImageResource(R.drawable.icon_star_on);
					commentHolder.star3.setImageResource(R.drawable.icon_star_on);
					commentHolder.star4.setImageResource(R.drawable.icon_star_on);
					commentHolder.star5.setImageResource(R.drawable.icon_star_on);
				}
				commentHolder.tv_content.setText(comment.getContent());
				return convertView;
			}
		});
		listview.setAdapter(adapter);
		// Pull-to-refresh is turned off; the list content comes only from the order passed in.
		listview.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	/**
	 * Bound by annotation to the listed view ids; every branch reads the order field that initView
	 * set.
	 */
	@OnClick({ R.id.iv_phone, R.id.tv_phone, R.id.iv_chat, R.id.tv_place, R.id.iv_marker, R.id.tv_look_recipe, R.id.tv_confirm_receipt })
	private void selectClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.iv_phone:
			// Picks the pickup point's phone when the order has no receiver name, and the
			// receiver's phone otherwise, the same choice initView made for the tv_phone text.
			number = TextUtils.isEmpty(order.getReceiveName()) ? order.getTelephone() : order.getReceivePhone();
			appTipDialog = new AppTipDialog(this, TextUtils.isEmpty(order.getReceiveName()) ? "确定要拨打取药点电话?" : "确定要拨打收货人电话?");
			appTipDialog.setCancelable(false);
			appTipDialog.open(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					appTipDialog.dismiss();
					// ACTION_CALL starts the call directly instead of opening the dialer with the
					// number filled in.
					Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + number));
					startActivity(phoneIntent);
				}
			});
			break;
		// Behaves exactly like the phone icon above.
		case R.id.tv_phone:
			number = TextUtils.isEmpty(order.getReceiveName()) ? order.getTelephone() : order.getReceivePhone();
			appTipDialog = new AppTipDialog(this, TextUtils.isEmpty(order.getReceiveName()) ? "确定要拨打取药点电话?" : "确定要拨打收货人电话?");
			appTipDialog.setCancelable(false);
			appTipDialog.open(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					appTipDialog.dismiss();
					Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + number));
					startActivity(phoneIntent);
				}
			});
			break;
		case R.id.iv_chat:
			goToChatActivity(order.getDoctorNo(), order.getDoctorHead(), order.getDoctorName());
			break;
		case R.id.tv_place:
			// Maps the pickup address (province, city and address joined) when there is no
			// receiver name, and the receiver address otherwise.
			bundle.putString("addess", TextUtils.isEmpty(order.getReceiveName()) ? order.getProvince() + order.getCity() + order.getAddress() : order.getReceiveAddress());
			AppCore.getInstance().openActivity(DDrugPointMapActivity.class, bundle);
			break;
		case R.id.iv_marker:
			// Same address choice as tapping the place text.
			bundle.putString("addess", TextUtils.isEmpty(order.getReceiveName()) ? order.getProvince() + order.getCity() + order.getAddress() : order.getReceiveAddress());
			AppCore.getInstance().openActivity(DDrugPointMapActivity.class, bundle);
			break;
		case R.id.tv_look_recipe:
			bundle.putSerializable("appBaseBean", order);
			AppCore.getInstance().openActivity(DMyPatientCaseDetailActivity.class, bundle);
			break;
		case R.id.tv_confirm_receipt:
			// Asks for confirmation first; the request is only sent from the dialog's confirm
			// listener.
			appTipDialog = new AppTipDialog(this, "确定确认收货？", null, true);
			appTipDialog.setCancelable(false);
			appTipDialog.open(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					appTipDialog.dismiss();
					showProgressDialog();
					RequestParams params = new RequestParams();
					// Sends the logged-in member's token and this order's number as query
					// parameters.
					params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
					params.addQueryStringParameter("orderNo", order.getOrderNo());
					ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/order/receipt", params, new IOAuthCallBack() {

						@Override
						public void getIOAuthCallBack(AppResponse appResponse) {
							// The progress dialog is dismissed first, whatever status comes back.
							dismissProgressDialog();
							// Status 1 means success: this screen is closed and the comment screen
							// opened with the order. Status 2 means the token is no longer valid,
							// so the user is sent to log in. Any other status shows the server's
							// message.
							if (appResponse.getStatus() == 1) {
								AppCommonMethod.toast("确认收货成功!");
								AppManager.getInstance().killActivity(OrderDetailActivity.this);
								Bundle bundle = new Bundle();
								bundle.putSerializable("object", order);
								AppCore.getInstance().openActivity(CommentActivity.class, bundle);
							} else if (appResponse.getStatus() == 2) {
								goToLoginByInvalid();
							} else {
								AppCommonMethod.toast(appResponse.getMsg());
							}
						}
					});
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing for any what value.
	 */
	@Override
	protected void apiMessage(int what) {
		
	}

}
