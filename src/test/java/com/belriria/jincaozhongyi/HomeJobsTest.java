package com.belriria.jincaozhongyi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.jincaozhongyi.activity.AppSystemSetActivity;
import com.belriria.jincaozhongyi.activity.CaseActivity;
import com.belriria.jincaozhongyi.activity.DoctorInquiryActivity;
import com.belriria.jincaozhongyi.activity.InformationActivity;
import com.belriria.jincaozhongyi.activity.MainActivity;
import com.belriria.jincaozhongyi.activity.MessageActivity;
import com.belriria.jincaozhongyi.activity.MyAccountActivity;
import com.belriria.jincaozhongyi.activity.MyActivity;
import com.belriria.jincaozhongyi.activity.MyInquiryActivity;
import com.belriria.jincaozhongyi.activity.MyOrderActivity;
import com.belriria.jincaozhongyi.activity.MyRecipeActivity;
import com.belriria.jincaozhongyi.activity.WebViewActivity;
import com.belriria.jincaozhongyi.activity.doctor.PhotoPreviewActivity;
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.utils.widgets.banner.BannerView;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Issue 5, job 1: the patient's home screen. */
public class HomeJobsTest extends AppTest {

	@Test
	public void homeShowsBannerCitiesAndTheMember() {
		MainActivity main = loginMember("13800000001");
		BannerView banner = main.findViewById(R.id.adgallery);
		waitFor(() -> banner.getAdapter() != null && banner.getChildCount() > 0 && Constant.CITYLIST.size() == 5);
		assertEquals(3, banner.getAdapter().getCount());
		assertEquals(3, ((LinearLayout) main.findViewById(R.id.ovalLayout)).getChildCount());
		assertEquals("深圳", Constant.CITYLIST.get(3).getCity());
		while (next() != null) {
		}
		banner.getChildAt(0).performClick();
		Intent preview = next();
		assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals("http://203.0.113.10/upload/banner/banner1.png", preview.getStringExtra("photo_url"));
		ListView drawer = main.findViewById(R.id.left_drawer);
		assertEquals("张三", ((TextView) drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void everyTileAndDrawerEntryOpensItsScreen() {
		MainActivity main = loginMember("13800000001");
		while (next() != null) {
		}
		for (int id : new int[] {R.id.ll_doctor, R.id.ll_case, R.id.ll_info, R.id.ll_shop, R.id.ll_wenzhen, R.id.ll_dingdan, R.id.btn_right})
			click(main, id);
		ListView drawer = main.findViewById(R.id.left_drawer);
		for (int i = 0; i < drawer.getCount(); i++)
			drawer.performItemClick(null, i, i);
		List<Class<?>> opened = new ArrayList<>(); // the newest comes first
		for (Intent intent; (intent = next()) != null; ) {
			try {
				opened.add(0, Class.forName(intent.getComponent().getClassName()));
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
		assertEquals(List.of(DoctorInquiryActivity.class, CaseActivity.class, InformationActivity.class, WebViewActivity.class,
				MyInquiryActivity.class, MyOrderActivity.class, MessageActivity.class, MyActivity.class, MyInquiryActivity.class,
				MyRecipeActivity.class, MyOrderActivity.class, MyAccountActivity.class, MyActivity.class, AppSystemSetActivity.class), opened);
	}

	@Test
	public void aNewMessageShowsTheBadge() {
		// a doctor writes while the member is away; the message waits for the member's sign-in
		TIMUser doctor = new TIMUser();
		doctor.setIdentifier("d0001"); // IM identifiers are the lower-cased numbers
		TIMManager.getInstance().login(0, doctor, "", new TIMCallBack() {
			public void onError(int code, String desc) {
			}

			public void onSuccess() {
			}
		});
		TIMMessage msg = new TIMMessage();
		TIMTextElem text = new TIMTextElem();
		text.setText("请按时服药");
		msg.addElement(text);
		TIMManager.getInstance().getConversation(TIMConversationType.C2C, "m0001").sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
			public void onError(int code, String desc) {
			}

			public void onSuccess(TIMMessage sent) {
			}
		});
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
		MainActivity main = loginMember("13800000001");
		TextView badge = main.findViewById(R.id.recent_unread_num);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());
	}

	private Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
