/*
 * Plain holder of one inquiry row's views: the circular avatar, the chat icon and every TextView,
 * including those named for actions such as paying or accepting a booking.
 */
package com.belriria.jincaozhongyi.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.utils.widgets.imageview.CircleImageView;

/**
 * 问诊列表行
 */
public class InquiryHolder {
	public CircleImageView iv_image;
	public ImageView iv_chat;
	public TextView tv_name, tv_name2, tv_status, tv_time, tv_start, tv_hospital, tv_btn, to_look_recipe, to_pay, to_jiezhen, to_fuzhen, d_booking_accept, d_booking_refuse;
}
