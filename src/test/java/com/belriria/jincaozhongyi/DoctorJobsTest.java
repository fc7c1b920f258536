/*
 * Runs the doctor's screens end to end: home navigation and polling, bookings, the inquiry hall
 * and its return-visit chain, writing and editing prescriptions, orders and payment, patients and
 * their records, and the synced medicine table. State that is not the screen under test is set up
 * straight on the server through api with a member or doctor token: book makes and pays an
 * inquiry, prescribe and refuse act as the doctor, and memberInquiry and order read back what the
 * member's account sees. The screens are then driven with the AppTest helpers, and index finds an
 * inquiry or order by number in an adapter, so rows are found whatever their order. Several tests
 * call tapRow right after resume, so a row is tapped while the reload is still pending.
 */
package com.belriria.jincaozhongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.jincaozhongyi.activity.SelectAddressActivity;
import com.belriria.jincaozhongyi.activity.SelectMedicinePointActivity;
import com.belriria.jincaozhongyi.activity.doctor.AppRecentActivity;
import com.belriria.jincaozhongyi.activity.doctor.ChatNewActivity;
import com.belriria.jincaozhongyi.activity.doctor.DAccountDetailsActivity;
import com.belriria.jincaozhongyi.activity.doctor.DAddRecipeActivity;
import com.belriria.jincaozhongyi.activity.doctor.DDrugPointMapActivity;
import com.belriria.jincaozhongyi.activity.doctor.DInquiry2Activity;
import com.belriria.jincaozhongyi.activity.doctor.DInquiryActivity;
import com.belriria.jincaozhongyi.activity.doctor.DInquirySuccessPageActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMainActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyBookingAcceptActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyBookingActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyBookingRejectActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyBookingSuccessPageActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyOrderActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyOrderDetailActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyPatientActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyPatientCaseActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyPatientCaseDetailActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyPatientDetailActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyPersonalActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyRecipeListActivity;
import com.belriria.jincaozhongyi.activity.doctor.DPatientDetailActivity;
import com.belriria.jincaozhongyi.activity.doctor.DPayOrderDaiFuActivity;
import com.belriria.jincaozhongyi.activity.doctor.DWriteRecipeActivity;
import com.belriria.jincaozhongyi.bean.AppInquiryBean;
import com.belriria.jincaozhongyi.bean.AppMedicinalPriceBean;
import com.belriria.jincaozhongyi.bean.AppOrderBean;
import com.belriria.jincaozhongyi.bean.app_ret.AppMemberInfoResponse;
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.jincaozhongyi.widget.TagGroup;
import com.belriria.jincaozhongyi.wxapi.WXPayEntryActivity;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.application.AppCore;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The doctor's side: home, bookings, the inquiry hall, prescribing, orders, patients, the medicine table. */
public class DoctorJobsTest extends AppTest {

	@Test
	public void homeOpensEachScreenPollsNewInquiriesAndLeavesOnDoubleBack() {
		DMainActivity home = loginDoctor("13900000001");
		View badge = home.findViewById(R.id.tv_new_sum);
		// Before the poll is exercised, the badge must show one new inquiry.
		waitFor(() -> shown(badge) && "1".equals(text(home, R.id.tv_new_sum)));
		// Each tile id is paired with the activity it must start; nextStarted reads the started
		// intent without following it, so home stays in front for the next click.
		Object[][] entries = { { R.id.d_main_inquiry, DInquiryActivity.class }, { R.id.d_main_booking, DMyBookingActivity.class },
				{ R.id.d_main_patient, DMyPatientActivity.class }, { R.id.d_main_recipe, DMyRecipeListActivity.class },
				{ R.id.d_main_order, DMyOrderActivity.class }, { R.id.d_main_message, AppRecentActivity.class },
				{ R.id.d_main_account, DAccountDetailsActivity.class }, { R.id.d_main_my, DMyPersonalActivity.class } };
		for (Object[] entry : entries) {
			click(home, (Integer) entry[0]);
			assertEquals(((Class<?>) entry[1]).getName(), nextStarted().getComponent().getClassName());
		}

		refuse("I0001"); // no booking of today awaits the doctor any more
		// Advancing the main looper 61 seconds lets a poll run; with the only booking of today
		// refused it finds none and hides the badge.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		waitFor(() -> !shown(badge));
		// After timerCancel a new paid booking is made and the clock is advanced again. No
		// newSumTimer runnable may be pending on the handler and the badge must stay hidden, which
		// shows the poll has stopped.
		home.timerCancel();
		book(); // a new paid booking, which a running poll would show
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertFalse(((Handler) ReflectionHelpers.getField(home, "handler")).hasCallbacks((Runnable) ReflectionHelpers.getField(home, "newSumTimer")));
		assertFalse(shown(badge));

		// The first back press only shows a toast and keeps the screen; the second finishes it.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再点一次退出系统", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void bookingAcceptedWithANewAddressAndRefusedWithAReason() {
		DMainActivity home = loginDoctor("13900000001");
		book();
		click(home, R.id.d_main_booking);
		DMyBookingActivity bookings = follow(DMyBookingActivity.class);
		ListView lv = list(bookings);
		waitFor(() -> lv.getAdapter().getCount() == 2);
		// Two bookings are listed, the earlier one and the one just made, so the row is found by
		// inquiry number.
		row(lv, index(lv, "I0001")).findViewById(R.id.d_booking_accept).performClick();
		DMyBookingAcceptActivity accept = follow(DMyBookingAcceptActivity.class);
		waitFor(() -> text(accept, R.id.tv_address).equals("深圳市中医院 门诊三楼 中医内科")); // the saved address
		// A typed new address overrides the saved one; it must also show up in the doctor's saved
		// list from inquiryAddressList.
		type(accept, R.id.reservationAddress_new, "深圳市中医院 二楼");
		click(accept, R.id.btn_submit);
		DMyBookingSuccessPageActivity success = follow(DMyBookingSuccessPageActivity.class);
		assertEquals("预约客户成功", text(success, R.id.tv1));
		click(success, R.id.btn_back);
		assertTrue(success.isFinishing());
		// The member's view of I0001, read back through the API, must carry doctorVerify and the
		// new address.
		JsonObject accepted = memberInquiry("I0001");
		assertEquals("doctorVerify", accepted.get("inquiryStatus").getAsString());
		assertEquals("深圳市中医院 二楼", accepted.get("reservationAddress").getAsString());
		assertTrue(api("doctor/inquiryAddressList", "token", AppCommonMethod.getDoctorBean().getToken()).toString().contains("深圳市中医院 二楼"));

		resume(bookings);
		tapRow(lv); // before the list's answer arrives
		// After the reload one booking is left to act on.
		waitFor(() -> lv.getAdapter().getCount() == 1);
		row(lv, 0).findViewById(R.id.d_booking_refuse).performClick();
		DMyBookingRejectActivity reject = follow(DMyBookingRejectActivity.class);
		click(reject, R.id.btn_submit);
		// The empty-reason check gives its toast at once, so it is asserted without waiting.
		assertEquals("请输入拒绝理由", ShadowToast.getTextOfLatestToast());
		type(reject, R.id.refuse_reason, "当日停诊");
		click(reject, R.id.btn_submit);
		waitForToast("已拒绝该预约");
		assertTrue(reject.isFinishing());
		resume(bookings);
		// The refused booking stays in the list with its refused status text.
		waitFor(() -> lv.getAdapter().getCount() == 1 && text(row(lv, 0), R.id.tv_start).equals("状态：已拒绝"));
		clickItem(lv, 0);
		// Tapping a refused booking opens a tip dialog whose message is the refusal reason.
		assertEquals("当日停诊", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tip_message));
	}

	@Test
	public void inquiryHallChatReturnVisitEndAndRecord() {
		DMainActivity home = loginDoctor("13900000001");
		click(home, R.id.d_main_inquiry);
		DInquiryActivity hall = follow(DInquiryActivity.class);
		ListView lv = list(hall);
		waitFor(() -> lv.getAdapter().getCount() == 2);
		// getView is given another row's view as convertView; the checks prove the reused view is
		// fully reset to the accepted inquiry's status text and link colour.
		View accepted = lv.getAdapter().getView(index(lv, "I0002"), row(lv, index(lv, "I0003")), lv); // a row of a prescribed inquiry, reused
		assertEquals("问诊状态：已接受", text(accepted, R.id.tv_status));
		assertEquals(hall.getColor(R.color.app_title_color), ((TextView) accepted.findViewById(R.id.to_look_recipe)).getCurrentTextColor());
		// The chat icon starts ChatNewActivity with the member's IM identifier as userName.
		accepted.findViewById(R.id.iv_chat).performClick();
		Intent chat = nextStarted();
		assertEquals(ChatNewActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("m0001", chat.getStringExtra("userName"));

		prescribe("I0002"); // as 填写处方 does (that screen: prescriptionFromAnInquiryMakesTheMembersOrderAndIsEdited)
		resume(hall);
		tapRow(lv); // before the list's answer arrives
		// The wait covers both the reload and I0002 now offering the end-of-diagnosis action.
		waitFor(() -> lv.getAdapter().getCount() == 2 && index(lv, "I0002") >= 0 && text(row(lv, index(lv, "I0002")), R.id.to_jiezhen).equals("结诊"));
		row(lv, index(lv, "I0002")).findViewById(R.id.to_fuzhen).performClick(); // 复诊
		// Both the return-visit and the end actions need confirming in the tip dialog before any
		// change is made.
		ShadowDialog.getLatestDialog().findViewById(R.id.tip_confirm).performClick();
		waitFor(() -> index(lv, "I0002") >= 0 && text(row(lv, index(lv, "I0002")), R.id.to_fuzhen).equals("等待复诊"));
		// The member's inquiry now carries diagnoseStatus returnDiagnose.
		assertEquals("returnDiagnose", memberInquiry("I0002").get("diagnoseStatus").getAsString());
		row(lv, index(lv, "I0002")).findViewById(R.id.to_jiezhen).performClick(); // 结诊
		ShadowDialog.getLatestDialog().findViewById(R.id.tip_confirm).performClick();
		waitFor(() -> index(lv, "I0002") >= 0 && text(row(lv, index(lv, "I0002")), R.id.to_jiezhen).equals("已结诊"));
		// Ending the diagnosis sets the member's inquiryStatus to complete.
		assertEquals("complete", memberInquiry("I0002").get("inquiryStatus").getAsString());
		row(lv, index(lv, "I0002")).findViewById(R.id.to_look_recipe).performClick(); // 查看处方
		DMyPatientCaseDetailActivity record = follow(DMyPatientCaseDetailActivity.class);
		// The record shows the diagnosis that prescribe wrote.
		assertEquals("气虚", text(record, R.id.diagnosis));

		clickItem(lv, index(lv, "I0002")); // the patient's chain
		ListView chain = list(follow(DInquiry2Activity.class));
		// This chain has no return visits, so it holds only I0002 itself.
		waitFor(() -> chain.getAdapter().getCount() == 1 && index(chain, "I0002") == 0);
	}

	@Test
	public void hallRowReusedFromAWaitingReturnVisitStillOffersTheReturnVisit() {
		loginDoctor("13900000001");
		String token = AppCommonMethod.getDoctorBean().getToken();
		// Set up through the API: I0002 is prescribed and sent for a return visit, and a new
		// booking is accepted as an online return visit and prescribed, so the hall lists three
		// inquiries.
		prescribe("I0002");
		api("inquiry/returnInquiry", "token", token, "inquiryNo", "I0002");
		String no = book();
		api("inquiry/doctorVerify", "token", token, "inquiryNo", no, "inquiryStatus", "doctorVerify", "reservationAddress", "线上复诊");
		prescribe(no);
		ListView lv = list(start(DInquiryActivity.class));
		waitFor(() -> lv.getAdapter().getCount() == 3);
		// The new inquiry is drawn over the view of I0002, which waits for its return visit; the
		// reused view must still offer the return-visit button.
		View reused = lv.getAdapter().getView(index(lv, no), row(lv, index(lv, "I0002")), lv);
		assertEquals("复诊", text(reused, R.id.to_fuzhen));
	}

	@Test
	public void chainRowsReusedShowOnlyTheirOwnButtonsAndTheChainReloads() {
		loginDoctor("13900000001");
		prescribe("I0002");
		api("inquiry/returnInquiry", "token", AppCommonMethod.getDoctorBean().getToken(), "inquiryNo", "I0002");
		// day is tomorrow: now plus 86400000 ms, one day, formatted as yyyy-MM-dd.
		String token = memberToken(), day = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + 86400000L);
		// previousInquiryNo links this return inquiry to I0002, so I0002's chain lists two
		// inquiries.
		String no = api("inquiry/add", "token", token, "doctorNo", "D0001", "inquiryType", "returnInquiry", "previousInquiryNo", "I0002",
				"reservationStartTime", day + " 16:00", "reservationTime", day + " 16:30").getAsString();
		api("inquiry/cancel", "token", token, "inquiryNo", no); // the patient cancels the return visit
		DInquiry2Activity chain = start(DInquiry2Activity.class, new Intent().putExtra("firstInquiryNo", "I0002"));
		ListView lv = list(chain);
		waitFor(() -> lv.getAdapter().getCount() == 2);
		View waiting = row(lv, index(lv, "I0002")); // 结诊, 等待复诊
		// The cancelled inquiry is drawn over the waiting row: neither action button may stay
		// visible, and the recipe link colour must be reset.
		View cancelled = lv.getAdapter().getView(index(lv, no), row(lv, index(lv, "I0002")), lv);
		assertFalse(shown(cancelled.findViewById(R.id.to_jiezhen)) || shown(cancelled.findViewById(R.id.to_fuzhen)));
		assertEquals(chain.getColor(R.color.app_title_color), ((TextView) cancelled.findViewById(R.id.to_look_recipe)).getCurrentTextColor());

		prescribe("I0002"); // diagnosed again
		resume(chain);
		tapRow(lv); // before the list's answer arrives
		// The wait ends when the reload gives I0002 diagnoseStatus diagnoseIng.
		waitFor(() -> lv.getAdapter().getCount() == 2 && "diagnoseIng".equals(((AppInquiryBean) lv.getAdapter().getItem(index(lv, "I0002"))).getDiagnoseStatus()));
		// I0002 drawn again over the view that showed it waiting must offer the return visit
		// again.
		assertEquals("复诊", text(lv.getAdapter().getView(index(lv, "I0002"), waiting, lv), R.id.to_fuzhen));
	}

	@Test
	public void prescriptionFromAnInquiryMakesTheMembersOrderAndIsEdited() {
		DMainActivity home = loginDoctor("13900000001");
		// Waits for the medicine table sync, marked by UPDATATIME leaving its default "0", since
		// the recipe screen searches that table.
		waitFor(() -> !"0".equals(AppCore.getInstance().getSetting().getString(Constant.UPDATATIME, "0")));
		click(home, R.id.d_main_inquiry);
		DInquiryActivity hall = follow(DInquiryActivity.class);
		ListView hallList = list(hall);
		waitFor(() -> hallList.getAdapter().getCount() == 2);
		row(hallList, index(hallList, "I0002")).findViewById(R.id.to_look_recipe).performClick();
		DWriteRecipeActivity write = follow(DWriteRecipeActivity.class);
		assertEquals("患者：张三", text(write, R.id.tv_name));
		click(write, R.id.btn_submit);
		// The checks run in order: diagnosis first, then at least one medicine, each giving its
		// own toast.
		assertEquals("请输入诊断", ShadowToast.getTextOfLatestToast());
		type(write, R.id.diagnosis, "气血两虚");
		click(write, R.id.btn_submit);
		assertEquals("请添加药材", ShadowToast.getTextOfLatestToast());
		addMedicine(write, "当归", "10");
		addMedicine(write, "黄芪", "15");
		type(write, R.id.treatment_num, "2");
		type(write, R.id.treatment, "水煎服");
		click(write, R.id.btn_submit);
		DInquirySuccessPageActivity success = follow(DInquirySuccessPageActivity.class);
		// The order number is the success text with its fixed prefix removed.
		String orderNo = text(success, R.id.tv1).replace("处方已提交，订单编号：", "");
		click(success, R.id.btn_back);
		DMyOrderActivity orders = follow(DMyOrderActivity.class);
		// Going back from the success page opens the order list and has finished the inquiry hall.
		assertTrue(hall.isFinishing());
		ListView lv = list(orders);
		waitFor(() -> lv.getAdapter().getCount() == 2);
		assertEquals("订单编号：" + orderNo, text(row(lv, 0), R.id.tv_order_no));
		assertEquals("价格：4.80元", text(row(lv, 0), R.id.tv_price)); // (10×12 + 15×8) × 2 fen
		String token = memberToken();
		// The member must see the new order as unpaid and the diagnosis among their own
		// prescriptions.
		assertTrue(api("order/list", "token", token, "userType", "member", "orderStatus", "waitpay").toString().contains(orderNo));
		assertTrue(api("userPrescription/list", "token", token).toString().contains("气血两虚"));

		clickItem(lv, 0);
		click(follow(DMyOrderDetailActivity.class), R.id.tv_look_recipe);
		click(follow(DMyPatientCaseDetailActivity.class), R.id.btn_update);
		DWriteRecipeActivity edit = follow(DWriteRecipeActivity.class);
		assertEquals("气血两虚", text(edit, R.id.diagnosis));
		ListView medicines = edit.findViewById(R.id.listview);
		assertEquals(2, medicines.getAdapter().getCount());
		row(medicines, 0).findViewById(R.id.txt_delete).performClick(); // 黄芪
		click(edit, R.id.btn_submit);
		follow(DInquirySuccessPageActivity.class);
		JsonObject order = api("order/list", "token", token, "userType", "member", "orderStatus", "waitpay")
				.getAsJsonObject().getAsJsonArray("rows").get(0).getAsJsonObject();
		assertEquals(orderNo, order.get("orderNo").getAsString());
		// With 黄芪 removed, 10 g of 当归 at 12 over 2 doses leaves 10 × 12 × 2 = 240 fen due.
		assertEquals(240, order.get("dueAmt").getAsLong());
	}

	@Test
	public void ordersDetailPayOnBehalfUnpaidPickUpMapAndCommentStars() {
		DMainActivity home = loginDoctor("13900000001");
		click(home, R.id.d_main_order);
		DMyOrderActivity orders = follow(DMyOrderActivity.class);
		ListView lv = list(orders);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		clickItem(lv, 0);
		DMyOrderDetailActivity detail = follow(DMyOrderDetailActivity.class);
		assertEquals("订单状态：待付款", text(detail, R.id.iv_status));
		click(detail, R.id.btn_daifu);
		DPayOrderDaiFuActivity pay = follow(DPayOrderDaiFuActivity.class);
		click(pay, R.id.tv_address); // home delivery …
		click(pay, R.id.tv_address); // … to an address
		SelectAddressActivity address = follow(SelectAddressActivity.class);
		type(address, R.id.et_name, "张三");
		type(address, R.id.et_phone, "13800000001");
		type(address, R.id.et_address, "深圳市福田区福华路88号");
		click(address, R.id.btn_submit);
		resume(pay);
		// The price of 18.90 plus a delivery fee of 10.00 once a delivery address is chosen.
		assertEquals("18.90元+配送费：10.00", text(pay, R.id.tv_price));
		click(pay, R.id.tv_medicine_point); // a pick-up point instead
		click(pay, R.id.tv_medicine_point);
		SelectMedicinePointActivity points = follow(SelectMedicinePointActivity.class);
		ListView pointList = list(points);
		// Three pick-up points are listed; the first is chosen.
		waitFor(() -> pointList.getAdapter().getCount() == 3);
		clickItem(pointList, 0);
		resume(pay);
		assertEquals("金草中医福田取药点", text(pay, R.id.tv_medicine_point));
		click(pay, R.id.ll2); // the delivery option, with no address: the pick-up point is what is sent
		assertEquals("1890", ReflectionHelpers.callInstanceMethod(pay, "getTotalPrice")); // what Alipay is asked for, in fen
		click(pay, R.id.btn_pay); // Alipay
		// The payment call comes back as cancelled, which the screen shows as a toast.
		waitForToast("用户取消");
		// Switches to the other payment method; its result comes back through WXPayEntryActivity
		// and then this screen resumes.
		click(pay, R.id.weixin_ry);
		click(pay, R.id.btn_pay);
		follow(WXPayEntryActivity.class);
		resume(pay);
		waitForToast("用户取消");
		// Choosing the point changed the order on the server to confirmPoint, though it stays
		// unpaid.
		JsonObject o0001 = order("waitpay", "O0001");
		assertEquals("confirmPoint", o0001.get("orderState").getAsString());
		assertEquals("nopay", o0001.get("payState").getAsString());

		api("order/yuepay", "token", memberToken(), "orderNo", "O0001"); // the patient pays
		resume(orders);
		tapRow(lv); // before the list's answer arrives
		// The second tab lists paid orders, where O0001 now shows next to one other.
		click(orders, R.id.d_my_order_2);
		waitFor(() -> lv.getAdapter().getCount() == 2 && index(lv, "O0001") >= 0);
		clickItem(lv, index(lv, "O0001"));
		DMyOrderDetailActivity paid = follow(DMyOrderDetailActivity.class);
		click(paid, R.id.waiting_comments);
		// On a paid order, waiting_comments opens the map with the full pick-up address in the
		// addess extra.
		assertEquals("广东省深圳深圳市福田区深南大道6008号", follow(DDrugPointMapActivity.class).getIntent().getStringExtra("addess"));

		String token = memberToken(); // the patient receives O0002 and gives it 4 stars
		api("order/receipt", "token", token, "orderNo", "O0002");
		api("comment/add", "token", token, "orderNo", "O0002", "score", "4", "content", "药效很好");
		click(orders, R.id.d_my_order_3);
		waitFor(() -> index(lv, "O0002") >= 0);
		clickItem(lv, index(lv, "O0002"));
		View comment = row(list(follow(DMyOrderDetailActivity.class)), 0);
		// Counts the stars drawn from the lit icon; a 4-star comment must light exactly four of
		// the five.
		int lit = 0;
		for (int star : new int[] { R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5 })
			lit += shadowOf(((ImageView) comment.findViewById(star)).getDrawable()).getCreatedFromResId() == R.drawable.icon_star_on ? 1 : 0;
		assertEquals(4, lit);
	}

	@Test
	public void patientsListDetailRecordsOfThatPatientAndPatientByIntent() {
		DMainActivity home = loginDoctor("13900000002"); // 华佗, who has no patients yet
		String token = AppCommonMethod.getDoctorBean().getToken();
		// Three prescriptions with no inquiry: two for M0001, one for M0002, each with a single
		// medicine.
		for (String[] p : new String[][] { { "M0001", "气虚", "YC002" }, { "M0001", "血虚", "YC001" }, { "M0002", "阴虚", "YC003" } }) {
			api("order/openPrescription", "token", token, "memberNo", p[0], "diagnosis", p[1],
					"content", "[{\"medicinalNo\":\"" + p[2] + "\",\"medicineName\":\"药\",\"medicineNum\":\"10\",\"price\":8}]");
		}
		api("member/saveInfo", "token", token, "memberName", "王五", "mobileNo", "13800000009"); // a new patient, no record
		click(home, R.id.d_main_patient);
		ListView lv = list(follow(DMyPatientActivity.class));
		waitFor(() -> lv.getAdapter().getCount() == 3);
		// The new patient is listed first, ahead of the patients with records.
		assertEquals("王五", text(row(lv, 0), R.id.tv_name));
		assertEquals("张三", text(row(lv, 1), R.id.tv_name));
		clickItem(lv, 1);
		DMyPatientDetailActivity patient = follow(DMyPatientDetailActivity.class);
		assertEquals("张三", text(patient, R.id.tv_name));
		ImageView head = patient.findViewById(R.id.my_img);
		waitFor(() -> ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 120); // member1.png from the server
		click(patient, R.id.btn_show_case);
		ListView records = list(follow(DMyPatientCaseActivity.class));
		waitFor(() -> records.getAdapter().getCount() == 2);
		// Compared as sets, because the order of the two records is not fixed here.
		assertEquals(Set.of("气虚", "血虚"), Set.of(text(row(records, 0), R.id.diagnosis), text(row(records, 1), R.id.diagnosis)));
		String diagnosis = text(row(records, 0), R.id.diagnosis);
		clickItem(records, 0);
		DMyPatientCaseDetailActivity record = follow(DMyPatientCaseDetailActivity.class);
		assertEquals(diagnosis, text(record, R.id.diagnosis));
		// The record has one medicine, so its grid has one cell.
		assertEquals(1, ((GridView) record.findViewById(R.id.gridview)).getAdapter().getCount());
		click(record, R.id.btn_update);
		assertEquals(diagnosis, text(follow(DWriteRecipeActivity.class), R.id.diagnosis));

		// Row 2 holds the patient with one record; row 0, the new patient, shows the empty layout
		// and no diagnoses.
		assertEquals(List.of("阴虚"), diagnoses(lv, 2));
		assertEquals(List.of(), diagnoses(lv, 0));

		// A member object fetched through member/find and parsed with Gson is passed in the
		// memberBean extra.
		AppMemberInfoResponse member = GsonUtils.getInstance().fromJson(api("member/find", "token",
				AppCommonMethod.getDoctorBean().getToken(), "memberNo", "M0001"), AppMemberInfoResponse.class);
		DPatientDetailActivity detail = start(DPatientDetailActivity.class, new Intent().putExtra("memberBean", member));
		assertEquals("张三", text(detail, R.id.tv_name));
		assertEquals("13800000001", text(detail, R.id.mobileNo));
		click(detail, R.id.btn_send);
		assertEquals(ChatNewActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void medicineTableSyncedAndFoundByNameAndPinyin() throws Exception {
		loginDoctor("13900000001");
		AppCore.Setting setting = AppCore.getInstance().getSetting();
		// Both the medicine and the price tables must have synced, each marked by its timestamp
		// leaving "0".
		waitFor(() -> !"0".equals(setting.getString(Constant.UPDATATIME, "0")) && !"0".equals(setting.getString(Constant.UPDATATIMEPRICE, "0")));
		DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication());
		// Twelve medicine rows are stored in the local database after the sync.
		assertEquals(12, db.findAll(Selector.from(AppMedicinalPriceBean.class)).size());
		DAddRecipeActivity add = start(DAddRecipeActivity.class);
		type(add, R.id.medicine, "当归");
		assertEquals(List.of("当归"), tags(add));
		type(add, R.id.medicine, "dang");
		// A pinyin prefix matches both names, in this order.
		assertEquals(List.of("当归", "党参"), tags(add));
	}

	// ---- helpers

	/** The position of the inquiry or order with this number in the list, or -1. */
	private static int index(ListView lv, String no) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object item = lv.getAdapter().getItem(i);
			// An item that is not an AppInquiryBean is cast to AppOrderBean, so the list must hold
			// one of the two kinds.
			if (no.equals(item instanceof AppInquiryBean ? ((AppInquiryBean) item).getInquiryNo() : ((AppOrderBean) item).getOrderNo())) {
				return i;
			}
		}
		return -1;
	}

	private static List<String> tags(Activity activity) {
		// The suggestion tags the medicine search shows, read in child order.
		TagGroup group = activity.findViewById(R.id.select_data);
		List<String> tags = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++) {
			tags.add(((TextView) group.getChildAt(i)).getText().toString());
		}
		return tags;
	}

	/** Searches the medicine by name, picks its tag and adds it with this amount. */
	private void addMedicine(Activity write, String name, String grams) {
		type(write, R.id.medicine, name);
		((TagGroup) write.findViewById(R.id.select_data)).getChildAt(0).performClick();
		type(write, R.id.metering, grams);
		click(write, R.id.btn_add);
	}

	private JsonObject memberInquiry(String inquiryNo) {
		// Reads the member's own inquiry list and returns the row with this number; a missing
		// number fails the test with an AssertionError naming it.
		for (JsonElement e : api("inquiry/list", "token", memberToken(), "userType", "member").getAsJsonObject().getAsJsonArray("rows")) {
			if (e.getAsJsonObject().get("inquiryNo").getAsString().equals(inquiryNo)) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError(inquiryNo);
	}

	private JsonObject order(String orderStatus, String orderNo) {
		// As memberInquiry, but for orders in one status; a missing order fails the test.
		for (JsonElement e : api("order/list", "token", memberToken(), "userType", "member", "orderStatus", orderStatus).getAsJsonObject().getAsJsonArray("rows")) {
			if (e.getAsJsonObject().get("orderNo").getAsString().equals(orderNo)) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError(orderNo);
	}

	/** D0001 prescribes 气虚 (黄芪 20 g) in this inquiry of M0001. */
	private void prescribe(String inquiryNo) {
		// content is a JSON array of medicine lines, each with the medicine number, name, grams
		// and price.
		api("order/openPrescription", "token", AppCommonMethod.getDoctorBean().getToken(), "inquiryNo", inquiryNo, "memberNo", "M0001",
				"diagnosis", "气虚", "content", "[{\"medicinalNo\":\"YC002\",\"medicineName\":\"黄芪\",\"medicineNum\":\"20\",\"price\":8}]");
	}

	/** Opens the records of the patient in row i of 我的患者 and returns their diagnoses once loaded (the empty layout when none). */
	private List<String> diagnoses(ListView patients, int i) {
		clickItem(patients, i);
		click(follow(DMyPatientDetailActivity.class), R.id.btn_show_case);
		ListView records = list(follow(DMyPatientCaseActivity.class));
		TextView empty = (TextView) ((ViewGroup) records.getEmptyView()).getChildAt(0);
		// Done once rows appear, or once the empty view shows its no-data text; && binds tighter
		// than ||, so the text is only checked when the empty view is shown.
		waitFor(() -> records.getAdapter().getCount() > 0 || shown(records.getEmptyView()) && "暂无数据".equals(empty.getText().toString()));
		List<String> texts = new ArrayList<>();
		for (int r = 0; r < records.getAdapter().getCount(); r++) {
			texts.add(text(row(records, r), R.id.diagnosis));
		}
		return texts;
	}

	/** Taps the top of the list, where its first row is, as a finger would. */
	private static void clickItem(ListView lv, int i) {
		// The view of row i is passed, with i as both the position and the id.
		lv.performItemClick(row(lv, i), i, i);
	}

	private String memberToken() {
		// Signs the member in afresh through the API on each call and returns the new token.
		return api("member/login", "mobile", "13800000001", "loginPwd", "123456").getAsJsonObject().get("token").getAsString();
	}

	/** M0001 books D0001 for tomorrow and pays from the balance; returns the inquiry number. */
	private String book() {
		String token = memberToken();
		// day is tomorrow, so the booking runs from 16:00 to 16:30 the next day.
		String day = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + 86400000L);
		String no = api("inquiry/add", "token", token, "doctorNo", "D0001", "inquiryType", "firstInquiry", "previousInquiryNo", "",
				"reservationStartTime", day + " 16:00", "reservationTime", day + " 16:30").getAsString();
		// Paid from the balance, so the doctor sees it as a paid booking.
		api("inquiry/yuepay", "token", token, "inquiryNo", no);
		return no;
	}

	private void refuse(String inquiryNo) {
		// Refuses through the API as the signed-in doctor, with a fixed reason.
		api("inquiry/doctorVerify", "token", AppCommonMethod.getDoctorBean().getToken(), "inquiryNo", inquiryNo,
				"inquiryStatus", "doctorRefuse", "refuseReason", "停诊");
	}
}
