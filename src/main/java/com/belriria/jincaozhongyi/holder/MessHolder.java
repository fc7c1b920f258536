/*
 * Plain holder of a message row's texts, icon and read-mark image.
 */
package com.belriria.jincaozhongyi.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 消息列表行
 */
public class MessHolder {
	public TextView tv_name, tv_content;
	public ImageView iv_image, iv_read;
}
