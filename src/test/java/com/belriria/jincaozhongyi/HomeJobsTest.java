/*
 * Checks the patient's home screen after a member logs in: the banner and its page dots, the city
 * list loaded into Constant.CITYLIST, and that each home tile, the title button and each drawer
 * entry starts the expected screen. Started screens are collected from nextStarted, which hands
 * out the newest first, so the order is rebuilt before comparing.
 */
package com.belriria.jincaozhongyi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.utils.widgets.banner.BannerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Issue 5, job 1: the patient's home screen (its banner click: ContentJobsTest; the member's name: StartJobsTest; the badge: ChatJobsTest). */
public class HomeJobsTest extends AppTest {

	@Test
	public void homeShowsBannerAndCities() {
		MainActivity main = loginMember("13800000001");
		BannerView banner = main.findViewById(R.id.adgallery);
		// All three conditions are awaited together so neither assertion below runs before its
		// data.
		waitFor(() -> banner.getAdapter() != null && banner.getChildCount() > 0 && Constant.CITYLIST.size() == 5);
		assertEquals(3, banner.getAdapter().getCount());
		// The dot indicator has one child per banner page: three.
		assertEquals(3, ((LinearLayout) main.findViewById(R.id.ovalLayout)).getChildCount());
		// The fourth of the five loaded cities is checked by index.
		assertEquals("深圳", Constant.CITYLIST.get(3).getCity());
	}

	@Test
	public void everyTileAndDrawerEntryOpensItsScreen() {
		MainActivity main = loginMember("13800000001");
		// Intents started during login are drained so only those from the clicks below are
		// collected.
		while (nextStarted() != null) {
		}
		for (int id : new int[] {R.id.ll_doctor, R.id.ll_case, R.id.ll_info, R.id.ll_shop, R.id.ll_wenzhen, R.id.ll_dingdan, R.id.btn_right})
			click(main, id);
		ListView drawer = main.findViewById(R.id.left_drawer);
		// Each drawer entry is clicked with its position as both position and id.
		for (int i = 0; i < drawer.getCount(); i++)
			drawer.performItemClick(null, i, i);
		List<Class<?>> opened = new ArrayList<>(); // the newest comes first
		for (Intent intent; (intent = nextStarted()) != null; ) {
			try {
				// Inserting each at index 0 turns newest-first into click order.
				opened.add(0, Class.forName(intent.getComponent().getClassName()));
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
		// Seven tiles and the title button come first, then the drawer's seven entries, some of
		// which open the same screens as tiles.
		assertEquals(List.of(DoctorInquiryActivity.class, CaseActivity.class, InformationActivity.class, WebViewActivity.class,
				MyInquiryActivity.class, MyOrderActivity.class, MessageActivity.class, MyActivity.class, MyInquiryActivity.class,
				MyRecipeActivity.class, MyOrderActivity.class, MyAccountActivity.class, MyActivity.class, AppSystemSetActivity.class), opened);
	}
}
