/*
 * Shows one shop's image, HTML description, name, address and phone, taken from the
 * AppBencaoShopInfoResponse passed in the intent extra "object". initView fills the shop field
 * that the click handlers and the image zoom all read, so it must run first. Tapping the phone
 * asks for confirmation, then places a call; tapping the address opens the map screen with the
 * full address.
 */
package com.belriria.jincaozhongyi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.app_ret.AppBencaoShopInfoResponse;
import com.belriria.jincaozhongyi.dialog.AppTipDialog;
import com.belriria.jincaozhongyi.activity.doctor.DDrugPointMapActivity;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.image.ImageLoaderUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_shop_datail)
@SuppressLint("NewApi")
public class ShopDetailActivity extends BaseActivity {
	@ViewInject(R.id.iv_image)
	private ImageView iv_image;
	@ViewInject(R.id.tv_content)
	private TextView tv_content;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;

	private AppBencaoShopInfoResponse shop;
	private AppTipDialog appTipDialog;
	private String number;

	@OnClick({ R.id.tv_phone, R.id.tv_address })
	private void setOnclick(View v) {
		switch (v.getId()) {
		case R.id.tv_phone:
			// The number is copied into a field so the dialog's listener can read it once the user
			// confirms.
			number = shop.getTelephone();
			appTipDialog = new AppTipDialog(this, "确定要拨打商家电话?");
			appTipDialog.setCancelable(false);
			appTipDialog.open(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					appTipDialog.dismiss();
					// ACTION_CALL places the call directly with no dialer step, so the dialog is
					// the only confirmation.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + number));
					startActivity(intent);
				}
			});
			break;
		case R.id.tv_address:
			Bundle bundle = new Bundle();
			// The map screen gets province, city and address joined without separators under the
			// key "addess", while tv_address shows only the address part.
			bundle.putString("addess", shop.getProvince() + shop.getCity()
					+ shop.getAddress());
			AppCore.getInstance().openActivity(DDrugPointMapActivity.class,
					bundle);
			break;
		default:
			break;
		}
	}
	@Override
	protected void initHead() {
		setTitle(R.string.shop_datail);
		setLeftBack();
	}

	@Override
	protected void initView() {
		shop = (AppBencaoShopInfoResponse) getIntent().getSerializableExtra(
				"object");
		ImageLoaderUtils.getInstance().display(iv_image, shop.getImgpath(),
				R.drawable.default_img);
		iv_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The zoomed view uses the same image path and the same placeholder as the
				// thumbnail.
				showZoonImage(shop.getImgpath(), R.drawable.default_img);
			}
		});
		// Content is parsed as HTML, so markup in it is shown as formatting rather than as raw
		// tags.
		tv_content.setText(Html.fromHtml(shop.getContent()));
		tv_name.setText(shop.getShopName());
		tv_address.setText(shop.getAddress());
		tv_phone.setText(shop.getTelephone());
	}

	@Override
	protected void apiMessage(int what) {
	}
}
