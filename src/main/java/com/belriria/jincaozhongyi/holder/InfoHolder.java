/*
 * Plain holder of the text and image views of one information row.
 */
package com.belriria.jincaozhongyi.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 资讯列表行
 */
public class InfoHolder {
	public TextView tv_name, tv_content, tv_time;
	public ImageView iv_image;
}
