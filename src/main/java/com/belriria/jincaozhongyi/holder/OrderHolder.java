/*
 * Plain holder of one order row's views: the chat icon and all of its TextViews, including the
 * action ones.
 */
package com.belriria.jincaozhongyi.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 订单列表行
 */
public class OrderHolder {
	public ImageView iv_chat;
	public TextView tv_name, tv_hospital, tv_time, tv_order_no, tv_look_recipe, tv_look_place, tv_comment, tv_pay, tv_cancel_order, tv_confirm_receipt, tv_status, tv_price;
}
