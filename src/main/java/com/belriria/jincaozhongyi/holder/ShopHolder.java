/*
 * Plain holder of one shop row's images and its name, address and distance texts.
 */
package com.belriria.jincaozhongyi.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 取药点列表行
 */
public class ShopHolder {
	public ImageView iv_image, iv_hot;
	public TextView tv_name, tv_address, tv_distance;
}
