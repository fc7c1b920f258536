/*
 * Drives a logged-in member through the order screens: listing orders by tab, opening an order's
 * detail, paying by Alipay, WeChat and balance, cancelling, confirming receipt, commenting, and
 * browsing prescriptions and account history. Each test logs in with loginMember, then moves
 * between screens by clicking views and following the activity each click starts, asserting on
 * shown texts and list items. Lists are read only after waitFor sees the expected row count,
 * because their rows fill in after the screen opens. The helpers at the end build order-list
 * screens the way MyOrderActivity does, find an order's row by its number to open the pay screen,
 * and pick the first pick-up point.
 */
package com.belriria.jincaozhongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.webkit.WebView;


import com.belriria.jincaozhongyi.activity.AccountDetailsActivity;
import com.belriria.jincaozhongyi.activity.AppListActivity;
import com.belriria.jincaozhongyi.activity.CommentActivity;
import com.belriria.jincaozhongyi.activity.MainActivity;
import com.belriria.jincaozhongyi.activity.MyAccountActivity;
import com.belriria.jincaozhongyi.activity.MyOrderActivity;
import com.belriria.jincaozhongyi.activity.MyRecipeActivity;
import com.belriria.jincaozhongyi.activity.OrderDetailActivity;
import com.belriria.jincaozhongyi.activity.PayOrderActivity;
import com.belriria.jincaozhongyi.activity.SelectAddressActivity;
import com.belriria.jincaozhongyi.activity.SelectMedicinePointActivity;
import com.belriria.jincaozhongyi.activity.doctor.ChatNewActivity;
import com.belriria.jincaozhongyi.activity.doctor.DDrugPointMapActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyPatientCaseDetailActivity;
import com.belriria.jincaozhongyi.activity.doctor.DPayOrderSuccessActivity;
import com.belriria.jincaozhongyi.bean.app_ret.AppOrderListResponse;
import com.belriria.jincaozhongyi.wxapi.WXPayEntryActivity;
import com.belriria.jincaozhongyi.zfbapi.PayManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The patient's orders, payment, receipt and comment, prescriptions and account. */
public class OrderJobsTest extends AppTest {

	@Test
	public void myOrdersListByTabAndOpenTheDetailPrescriptionChatAndMap() {
		MainActivity main = loginMember("13800000001");
		click(main, R.id.ll_dingdan);
		MyOrderActivity orders = follow(MyOrderActivity.class);
		// tab() is called again after each tab click, so it reads the list of the tab now shown,
		// not the one read before.
		assertEquals("O0001", order(tab(orders, 1), 0).getOrderNo());
		click(orders, R.id.d_my_order_2);
		assertEquals("O0002", order(tab(orders, 1), 0).getOrderNo());
		click(orders, R.id.d_my_order_3);
		// The third tab's single row is a completed order, and its detail offers links to the
		// prescription, a chat and a map.
		list(tab(orders, 1)).performItemClick(null, 0, 0);
		OrderDetailActivity detail = follow(OrderDetailActivity.class);
		assertEquals("订单状态：交易完成", text(detail, R.id.tv_status));
		// tap asserts the link is shown before clicking it, so this also checks that a completed
		// order shows the prescription link.
		tap(detail.getWindow().getDecorView(), R.id.tv_look_recipe);
		DMyPatientCaseDetailActivity recipe = follow(DMyPatientCaseDetailActivity.class);
		assertEquals("血虚头痛", text(recipe, R.id.diagnosis));
		assertEquals(3, ((GridView) recipe.findViewById(R.id.gridview)).getAdapter().getCount());
		tap(detail.getWindow().getDecorView(), R.id.iv_chat);
		// The chat is opened with the doctor's user name in lower case, "d0001", while the
		// doctor's number elsewhere is "D0001".
		assertEquals("d0001", started(ChatNewActivity.class).getStringExtra("userName"));
		click(detail, R.id.tv_place);
		WebView map = (WebView) follow(DDrugPointMapActivity.class).findViewById(R.id.webview);
		// Only a substring is checked, because the pick-up point's address is one part of the URL
		// the map page loads.
		assertTrue(shadowOf(map).getLastLoadedUrl().contains("深圳市福田区深南大道6008号"));
	}

	@Test
	public void payAnOrderWeixinAndAlipayLeaveItUnpaidTheBalancePaysIt() {
		loginMember("13800000001");
		PayOrderActivity pay = payScreen(orderTab(1006, 1), "O0001");
		// The balance arrives after the pay screen opens, so the test waits for 1000.00 before
		// doing anything else.
		waitFor(() -> text(pay, R.id.tv_balance).equals("账户余额：1000.00元"));
		String point = pickPoint(pay);
		assertEquals(point, text(pay, R.id.tv_medicine_point));
		double[] alipay = new double[1];
		// The subclass records the amount handed to Alipay and still calls the real AliPay, so the
		// payment flow runs on and ends in the "用户取消" toast.
		ReflectionHelpers.setField(pay, "payManager", new PayManager(pay) { // what the app hands to Alipay
			@Override
			public void AliPay(String orderNo, double totalYuan, String subject, String body, Handler handler, String notifyUrl) {
				alipay[0] = totalYuan;
				super.AliPay(orderNo, totalYuan, subject, body, handler, notifyUrl);
			}
		});
		click(pay, R.id.ll2);
		click(pay, R.id.zhifubao_ry);
		click(pay, R.id.btn_pay);
		waitForToast("用户取消");
		assertEquals(18.90, alipay[0], 0.001); // 送货上门 ticked without an address: the point is sent, no 配送费
		// Clearing recorded toasts keeps the next waitForToast("用户取消") from being satisfied by the
		// toast already shown.
		ShadowToast.reset();
		click(pay, R.id.tv_address);
		SelectAddressActivity address = follow(SelectAddressActivity.class);
		waitFor(() -> text(address, R.id.et_address).equals("深圳市福田区福华路88号"));
		click(address, R.id.btn_submit);
		// Resuming the pay screen after the address screen closes lets it show the chosen address.
		resume(pay);
		assertEquals("张三 13800000001 深圳市福田区福华路88号", text(pay, R.id.tv_address));

		click(pay, R.id.weixin_ry);
		click(pay, R.id.btn_pay);
		// For WeChat the test follows the WXPayEntryActivity and resumes the pay screen before the
		// cancel toast appears.
		follow(WXPayEntryActivity.class);
		resume(pay);
		waitForToast("用户取消");
		ShadowToast.reset();
		click(pay, R.id.zhifubao_ry);
		click(pay, R.id.btn_pay);
		waitForToast("用户取消");
		assertEquals(28.90, alipay[0], 0.001); // 18.90 + 配送费 10.00

		// Balance payment takes 28.90 out of 1000.00, opens the success screen, finishes the pay
		// screen and moves O0001 to the list with api_flag 1007.
		click(pay, R.id.yue_ry);
		click(pay, R.id.btn_pay);
		follow(DPayOrderSuccessActivity.class);
		assertTrue(pay.isFinishing());
		assertEquals("O0001", order(orderTab(1007, 2), 0).getOrderNo());
		AccountDetailsActivity water = start(AccountDetailsActivity.class);
		// Four rows, where the account test expects three: the balance payment just made adds one.
		waitFor(() -> list(water).getCount() == 4);
		View row = row(list(water), 0);
		assertEquals("处方转出", text(row, R.id.tv_type));
		assertEquals("-28.90元", text(row, R.id.tv_amt));
	}

	@Test
	public void tooLittleBalanceGivesTheServersMessageAndAMedicareOrderIsPaidAtThePoint() {
		// Two new orders are opened for M0002 by D0001, one with medicalType "noMedical" and one
		// with "medical".
		String self = prescribe("noMedical"), medicare = prescribe("medical");
		loginMember("13800000002");
		// Waits for both new orders, so the list with api_flag 1006 must hold 2 rows.
		PayOrderActivity pay = payScreen(orderTab(1006, 2), self);
		pickPoint(pay);
		click(pay, R.id.btn_pay);
		waitForToast("余额不足");

		PayOrderActivity point = payScreen(orderTab(1006, 2), medicare);
		// The medicare order's pay button reads "确认", and once a point is picked it goes straight
		// to the success screen.
		assertEquals("确认", text(point, R.id.btn_pay));
		pickPoint(point);
		click(point, R.id.btn_pay);
		follow(DPayOrderSuccessActivity.class);
		assertEquals(medicare, order(orderTab(1007, 1), 0).getOrderNo());
	}

	@Test
	public void cancelAnUnpaidOrderConfirmReceiptAndComment() {
		loginMember("13800000001");
		AppListActivity waitpay = orderTab(1006, 1);
		tap(row(list(waitpay), 0), R.id.tv_cancel_order);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("取消订单成功!");
		// The same list screen drops the cancelled order, going from 1 row to 0.
		assertEquals(0, list(waitpay).getCount());

		tap(row(list(orderTab(1007, 1)), 0), R.id.tv_confirm_receipt);
		// Receipt is confirmed through a custom dialog's tip_confirm view, not a standard dialog
		// button.
		ShadowDialog.getLatestDialog().findViewById(R.id.tip_confirm).performClick();
		waitForToast("确认收货成功!");
		CommentActivity comment = follow(CommentActivity.class);
		click(comment, R.id.star4);
		type(comment, R.id.edit_content, "药效很好");
		click(comment, R.id.btn_submit);
		waitForToast("评价成功");
		assertTrue(comment.isFinishing());

		AppListActivity success = orderTab(1008, 2);
		assertEquals("O0002", order(success, 0).getOrderNo());
		list(success).performItemClick(null, 0, 0);
		OrderDetailActivity detail = follow(OrderDetailActivity.class);
		assertTrue(shown(detail.findViewById(R.id.ll_comment)));
		// The comment typed above shows as the first row of the detail's comment list.
		assertEquals("药效很好", text(row(list(detail), 0), R.id.tv_content));
		JsonObject doctor = api("doctor/detail", "doctorNo", "D0001").getAsJsonObject();
		// After this comment the server reports commentNum 3 and totalScore 13 for D0001.
		assertEquals(3, doctor.get("commentNum").getAsInt());
		assertEquals(13, doctor.get("totalScore").getAsInt());
	}

	@Test
	public void myPrescriptionsOpenTheirDetailWithTheMedicines() {
		MainActivity main = loginMember("13800000001");
		((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
		MyRecipeActivity recipes = follow(MyRecipeActivity.class);
		waitFor(() -> list(recipes).getCount() == 3);
		list(recipes).performItemClick(null, 0, 0);
		DMyPatientCaseDetailActivity detail = follow(DMyPatientCaseDetailActivity.class);
		assertEquals("P0001", text(detail, R.id.prescriptionNo));
		GridView medicines = (GridView) detail.findViewById(R.id.gridview);
		assertEquals(3, medicines.getAdapter().getCount());
		assertEquals("当归", ((Map<?, ?>) medicines.getAdapter().getItem(0)).get("medicine"));
		resume(recipes);
		// The test then waits for all 3 rows again, so a tap made while loading must leave the
		// list working.
		tapRow(list(recipes)); // before the list's answer arrives
		waitFor(() -> list(recipes).getCount() == 3);
	}

	@Test
	public void myAccountShowsTheBalanceAndTheAccountHistory() {
		MainActivity main = loginMember("13800000001");
		((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 4, 4);
		MyAccountActivity account = follow(MyAccountActivity.class);
		waitFor(() -> text(account, R.id.tv_balance).equals("1000.00元"));
		assertEquals("1000.00元", text(account, R.id.tv_available_balance));
		click(account, R.id.btn_details);
		AccountDetailsActivity details = follow(AccountDetailsActivity.class);
		waitFor(() -> list(details).getCount() == 3);
		// The third row is the +1029.16 credit.
		assertEquals("+1029.16元", text(row(list(details), 2), R.id.tv_amt));
		View refreshing = drag(details, 300); // 下拉刷新 while the rows are shown: the list learns they are gone
		// While refreshing, the ListView's count must equal its adapter's count, so the list has
		// been told of every change the adapter made.
		assertEquals(list(details).getAdapter().getCount(), list(details).getCount());
		// drag returns the refresh header; once it hides, the same 3 rows must be back.
		waitFor(() -> !shown(refreshing));
		assertEquals(3, list(details).getCount());
	}

	// ---- helpers

	/** The order list of MyOrderActivity's tab api_flag, started as MyOrderActivity starts it, once it has rows. */
	private AppListActivity orderTab(int apiFlag, int rows) {
		// The extras "layou_flag" and "api_flag" choose the row layout and which order list the
		// screen loads.
		AppListActivity a = start(AppListActivity.class, new Intent().putExtra("layou_flag", R.layout.my_order_list_item)
				.putExtra("api_flag", apiFlag));
		waitFor(() -> list(a).getCount() == rows);
		return a;
	}

	/** The shown tab's list, once it has rows. */
	private AppListActivity tab(MyOrderActivity orders, int rows) {
		// startTab starts the activity of the tab host's current tab.
		AppListActivity a = startTab(orders.mTabHost, AppListActivity.class);
		waitFor(() -> list(a).getCount() == rows);
		return a;
	}

	private AppOrderListResponse order(Activity a, int i) {
		// Adapter items are AppOrderListResponse objects, in row order.
		return (AppOrderListResponse) list(a).getAdapter().getItem(i);
	}

	/** Clicks the view id in row, which must be shown. */
	private void tap(View row, int id) {
		assertTrue(shown(row.findViewById(id)));
		row.findViewById(id).performClick();
	}

	private PayOrderActivity payScreen(AppListActivity orders, String orderNo) {
		// Scans every row and taps tv_pay on each whose order number matches, then follows the pay
		// screen the tap starts.
		for (int i = 0; i < list(orders).getCount(); i++)
			if (order(orders, i).getOrderNo().equals(orderNo))
				tap(row(list(orders), i), R.id.tv_pay);
		return follow(PayOrderActivity.class);
	}

	/** Picks the first pick-up point listed and returns its name as the list shows it. */
	private String pickPoint(PayOrderActivity pay) {
		click(pay, R.id.tv_medicine_point);
		SelectMedicinePointActivity points = follow(SelectMedicinePointActivity.class);
		// The point list is expected to hold 3 points before the first is read.
		waitFor(() -> list(points).getCount() == 3);
		String name = text(row(list(points), 0), R.id.tv_name);
		list(points).performItemClick(null, 0, 0);
		// Choosing a point closes the selection screen, and resuming the pay screen makes it show
		// the choice.
		assertTrue(points.isFinishing());
		resume(pay);
		return name;
	}

	/** D0001 prescribes for M0002 as the doctor's side does; returns the new order's number. */
	private String prescribe(String medicalType) {
		// Logs in as doctor 13900000001 through the API only to get a token for the prescription
		// request.
		String token = api("doctor/login", "mobile", "13900000001", "loginPwd", "123456").getAsJsonObject().get("token").getAsString();
		// One medicine is prescribed: 10 units of YC001 at price 12; the response is the new
		// order's number as a string.
		return api("order/openPrescription", "token", token, "memberNo", "M0002", "diagnosis", "风寒感冒", "medicalType", medicalType,
				"content", "[{\"medicinalNo\":\"YC001\",\"medicineName\":\"当归\",\"medicineNum\":\"10\",\"price\":12,\"unit\":\"克\"}]")
				.getAsString();
	}
}
