/*
 * Drives the member's path from finding a doctor to a finished inquiry: listing doctors by
 * category and city, booking free and priced visits, paying from the balance or with the other pay
 * options, and following, cancelling, rescheduling and rebooking inquiries. What the screens show
 * is checked through their views, while backend state is checked directly with api calls under the
 * member's token, such as an inquiry's status fields and the member's balance. Screens that return
 * a result, such as the slot picker, are driven by hand: pickTime sets the calling activity, picks
 * a slot and delivers the result. Helpers build detail screens from backend rows and create
 * inquiries directly.
 */
package com.belriria.jincaozhongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.jincaozhongyi.activity.AppointmentActivity;
import com.belriria.jincaozhongyi.activity.DoctorInfoActivity;
import com.belriria.jincaozhongyi.activity.DoctorInquiryActivity;
import com.belriria.jincaozhongyi.activity.EditAppointmentActivity;
import com.belriria.jincaozhongyi.activity.EditSuccessActivity;
import com.belriria.jincaozhongyi.activity.InquiryDetailActivity;
import com.belriria.jincaozhongyi.activity.MainActivity;
import com.belriria.jincaozhongyi.activity.MyInquiry2Activity;
import com.belriria.jincaozhongyi.activity.MyInquiryActivity;
import com.belriria.jincaozhongyi.activity.PayActivity;
import com.belriria.jincaozhongyi.activity.PaySuccessActivity;
import com.belriria.jincaozhongyi.activity.SelectTimeActivity;
import com.belriria.jincaozhongyi.activity.doctor.DDrugPointMapActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyPatientCaseDetailActivity;
import com.belriria.jincaozhongyi.activity.doctor.PhotoPreviewActivity;
import com.belriria.jincaozhongyi.bean.app_ret.AppDoctorListResponse;
import com.belriria.jincaozhongyi.bean.app_ret.AppInquiryListResponse;
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.jincaozhongyi.wxapi.WXPayEntryActivity;
import com.belriria.utils.api.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Issue 5, jobs 2-5: find a doctor, book a first inquiry, pay it, follow my inquiries. */
public class InquiryJobsTest extends AppTest {

	@Test
	public void doctorsAreListedByCityAndCategoryAndPaged() {
		DoctorInquiryActivity find = findDoctors("13800000001");
		ListView list = list(find);
		// A set is compared because the order of the two doctors is not asserted.
		waitFor(() -> Set.copyOf(names(list)).equals(Set.of("李时珍", "华佗")));
		pull(find, -300); // 加载更多: nothing after the second doctor
		assertEquals(2, list.getCount());
		menu(find, "针灸推拿");
		// Picking a category reloads the list with only the matching doctor.
		waitFor(() -> names(list).equals(List.of("华佗")));
		menu(find, "全部");
		// The city list is awaited as well before the city button is used.
		waitFor(() -> Constant.CITYLIST.size() == 5 && list.getCount() == 2);
		click(find, R.id.btn_right);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 北京
		waitFor(() -> names(list).equals(List.of("扁鹊")));
		pull(find, 300); // 下拉刷新
		assertEquals(List.of("扁鹊"), names(list));
		// The chosen city stays on the title button after refreshing.
		assertEquals("北京", text(find, R.id.btn_right));
	}

	@Test
	public void doctorInfoShowsTheDoctorAndItsImagesOpenThePreview() {
		DoctorInquiryActivity find = findDoctors("13800000001");
		ListView list = list(find);
		waitFor(() -> list.getCount() == 2);
		// The row is found by name because the order is not fixed.
		list.performItemClick(null, names(list).indexOf("李时珍"), 0);
		DoctorInfoActivity info = follow(DoctorInfoActivity.class);
		waitFor(() -> text(info, R.id.tv_name).equals("李时珍"));
		assertEquals("08:00~18:00", text(info, R.id.tv_inquiry_time));
		click(info, R.id.iv_frontWorkPermit);
		// The permit image's full URL is passed to the preview.
		assertEquals("http://203.0.113.10/upload/permit/front1.png", started(PhotoPreviewActivity.class).getStringExtra("photo_url"));
	}

	@Test
	public void aFreeBookingIsDoneAtOnce() {
		AppointmentActivity book = book("13800000001", "华佗");
		click(book, R.id.tv_date);
		// The booking screen gets result code 250 from the slot picker; pickTime asserts that code
		// before delivering it.
		pickTime(book, 250);
		// The date text reads a four-digit year, two-digit month and day, a weekday, then the
		// first slot 09:00-10:00.
		assertTrue(text(book, R.id.tv_date), text(book, R.id.tv_date).matches("\\d{4}年\\d\\d月\\d\\d日 星期. 09:00-10:00"));
		click(book, R.id.btn_submit);
		// This doctor's booking goes straight to the success screen, with no pay screen in
		// between.
		PaySuccessActivity done = follow(PaySuccessActivity.class);
		assertTrue(text(done, R.id.tv2).startsWith("医生：华佗"));
		assertTrue(book.isFinishing());
	}

	@Test
	public void aPricedBookingIsPaidFromTheBalance() {
		AppointmentActivity book = book("13800000001", "李时珍");
		click(book, R.id.tv_date);
		pickTime(book, 250);
		click(book, R.id.btn_submit);
		PayActivity pay = follow(PayActivity.class);
		assertEquals("50.00元", text(pay, R.id.tv_price));
		waitFor(() -> text(pay, R.id.tv_balance).equals("账户余额：1000.00元"));
		click(pay, R.id.btn_pay);
		assertTrue(text(follow(PaySuccessActivity.class), R.id.tv2).endsWith("费用：50.00元"));
		assertTrue(book.isFinishing() && pay.isFinishing());
		// The pay screen's inquiry number is looked up at the backend and must be in pay status.
		assertEquals("pay", inquiry(pay.getIntent().getStringExtra("inquiryNo")).get("inquiryStatus").getAsString());
		// The balance is read in hundredths: 1000.00 less 50.00 leaves 950.00, returned as 95000.
		assertEquals(95000, api("member/info", "token", token()).getAsJsonObject().get("balance").getAsLong());
	}

	@Test
	public void tooLittleBalanceGivesTheServersMessage() {
		loginMember("13800000002");
		// The pay screen is started directly on an inquiry made at the backend, skipping the
		// booking screens.
		PayActivity pay = start(PayActivity.class, payIntent(addInquiry()));
		click(pay, R.id.btn_pay);
		waitForToast("余额不足");
	}

	@Test
	public void weixinAndAlipayAnswerUnpaid() {
		loginMember("13800000001");
		String no = addInquiry();
		PayActivity pay = start(PayActivity.class, payIntent(no));
		// The second option reports the cancel at once; the third opens WXPayEntryActivity, and
		// its toast comes only once the pay screen resumes.
		click(pay, R.id.radiogroup_2);
		click(pay, R.id.btn_pay);
		waitForToast("用户取消");
		// Clearing toasts keeps the second wait from passing on the first toast.
		ShadowToast.reset();
		click(pay, R.id.radiogroup_3);
		click(pay, R.id.btn_pay);
		follow(WXPayEntryActivity.class);
		resume(pay);
		waitForToast("用户取消");
		// Neither attempt changed the inquiry's payStatus.
		assertEquals("nopay", inquiry(no).get("payStatus").getAsString());
	}

	@Test
	public void myInquiriesShowTheirStatusAndOneIsCancelled() {
		MainActivity main = loginMember("13800000001");
		click(main, R.id.ll_wenzhen);
		MyInquiryActivity mine = follow(MyInquiryActivity.class);
		ListView list = list(mine);
		waitFor(() -> list.getCount() == 3);
		// Pulling up loads no more than the three inquiries.
		pull(mine, -300);
		assertEquals(3, list.getCount());
		assertEquals("问诊状态：医生确认", text(row(list, 1), R.id.tv_status));
		assertEquals("问诊状态：问诊已完成", text(row(list, 2), R.id.tv_status));
		// Row 0 opens the chain of that inquiry, which holds one visit.
		list.performItemClick(null, 0, 0);
		MyInquiry2Activity chain = follow(MyInquiry2Activity.class);
		waitFor(() -> list(chain).getCount() == 1);
		list(chain).performItemClick(null, 0, 0);
		InquiryDetailActivity detail = follow(InquiryDetailActivity.class);
		assertEquals("问诊状态：已付款", text(detail, R.id.tv_status));
		click(detail, R.id.btn_cancel);
		// Cancelling asks for confirmation in a dialog whose confirm view is clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.tip_confirm).performClick();
		waitForToast("取消成功");
		assertEquals("memberCancel", inquiry("I0001").get("inquiryStatus").getAsString());
		// The cancel refunds the fee: 1000.00 plus 50.00 is 1050.00, returned as 105000.
		assertEquals(105000, api("member/info", "token", token()).getAsJsonObject().get("balance").getAsLong());
	}

	@Test
	public void theTimeOfABookingIsChanged() {
		loginMember("13800000001");
		// The start time is kept as a number to compare after saving.
		long before = inquiry("I0001").get("reservationStartTime").getAsLong();
		InquiryDetailActivity detail = detail("I0001");
		click(detail, R.id.btn_edit);
		EditAppointmentActivity edit = follow(EditAppointmentActivity.class);
		click(edit, R.id.tv_date);
		// The edit screen gets result code 200 from the slot picker.
		pickTime(edit, 200);
		click(edit, R.id.btn_submit);
		assertEquals("预约时间修改成功！", text(follow(EditSuccessActivity.class), R.id.tv1));
		assertNotEquals(before, inquiry("I0001").get("reservationStartTime").getAsLong());
	}

	@Test
	public void anUnpaidInquiryIsPaidFromItsDetail() {
		loginMember("13800000001");
		String no = addInquiry();
		click(detail(no), R.id.btn_pay);
		Intent pay = started(PayActivity.class);
		assertEquals(no, pay.getStringExtra("inquiryNo"));
		// The detail's pay button passes the inquiry number and its price to the pay screen.
		assertEquals("50.00", pay.getStringExtra("inquiryPrice"));
		// A second inquiry with a reservation time long past still shows as unpaid in its detail.
		String past = api("inquiry/add", "doctorNo", "D0001", "inquiryType", "firstInquiry", "previousInquiryNo", "", "reservationStartTime",
				"2020-01-01 10:00", "reservationTime", "2020-01-01 11:00", "token", token()).getAsString();
		assertEquals("问诊状态：未付款", text(detail(past), R.id.tv_status));
	}

	@Test
	public void theAddressOpensTheMapAndTheRecipeItsPrescription() {
		loginMember("13800000001");
		click(detail("I0002"), R.id.ll_address);
		// The address row starts the map screen with the full address text in an extra.
		assertEquals("深圳市中医院 门诊三楼 中医内科", started(DDrugPointMapActivity.class).getStringExtra("addess"));
		// I0003 has a prescription, and its button opens it showing number and diagnosis.
		click(detail("I0003"), R.id.btn_look_recipe);
		DMyPatientCaseDetailActivity recipe = follow(DMyPatientCaseDetailActivity.class);
		assertEquals("P0003", text(recipe, R.id.prescriptionNo));
		assertEquals("血虚头痛", text(recipe, R.id.diagnosis));
	}

	@Test
	public void aReturnVisitIsBookedAtTheReturnPrice() {
		MainActivity main = loginMember("13800000001");
		// A doctor token is got from the backend and used to mark I0003 for a return visit, so the
		// member's list offers a return booking on its row.
		String doctor = api("doctor/login", "mobile", "13900000001", "loginPwd", "123456").getAsJsonObject().get("token").getAsString();
		api("inquiry/returnInquiry", "inquiryNo", "I0003", "token", doctor);
		click(main, R.id.ll_wenzhen);
		MyInquiryActivity mine = follow(MyInquiryActivity.class);
		ListView list = list(mine);
		// The private doctorListResponses field is awaited through reflection too, so the row's
		// button is tapped only after the activity holds the doctor list.
		waitFor(() -> list.getCount() == 3 && ReflectionHelpers.getField(mine, "doctorListResponses") != null);
		View returnRow = row(list, 2);
		TextView again = returnRow.findViewById(R.id.tv_btn);
		assertEquals("复 诊", again.getText().toString());
		again.performClick();
		AppointmentActivity book = follow(AppointmentActivity.class);
		assertEquals("I0003", book.getIntent().getStringExtra("inquiryNo"));
		click(book, R.id.tv_date);
		pickTime(book, 250);
		click(book, R.id.btn_submit);
		// The return visit is priced 30.00, not the first visit's 50.00, and I0003 becomes
		// alreadyReturn.
		assertEquals("30.00", follow(PayActivity.class).getIntent().getStringExtra("inquiryPrice"));
		assertEquals("alreadyReturn", inquiry("I0003").get("diagnoseStatus").getAsString());

		// back on the list, the row that offered 复 诊 shows the chain's new visit, which books nothing
		resume(mine);
		waitFor(() -> list.getCount() == 3);
		// The chain's row is found by its firstInquiryNo, since its position may change after the
		// reload.
		int chain = 0;
		while (!"I0003".equals(((AppInquiryListResponse) list.getAdapter().getItem(chain)).getFirstInquiryNo()))
			chain++;
		// The old row view is passed as convertView so the recycled view is bound again; its
		// button must show the waiting text and start nothing.
		assertNoBooking(list.getAdapter().getView(chain, returnRow, list).findViewById(R.id.tv_btn), "等待复诊");
	}

	@Test
	public void returnVisitButtonBooksNothingWithoutTheDoctorListOrOnceBooked() {
		MainActivity main = loginMember("13800000001");
		String doctor = api("doctor/login", "mobile", "13900000001", "loginPwd", "123456").getAsJsonObject().get("token").getAsString();
		api("inquiry/returnInquiry", "inquiryNo", "I0003", "token", doctor);
		// The server setting is saved so it can be restored once the empty view shows.
		String server = System.getProperty("jincao.server");
		System.setProperty("jincao.server", "http://127.0.0.1:1"); // no network as my inquiries open
		click(main, R.id.ll_wenzhen);
		MyInquiryActivity mine = follow(MyInquiryActivity.class);
		ListView list = list(mine);
		// The reload button is the empty view's second child.
		View reload = ((ViewGroup) list.getEmptyView()).getChildAt(1);
		waitFor(() -> shown(reload));
		System.setProperty("jincao.server", server);
		reload.performClick(); // 重新加载: the list comes, the doctors are not asked again
		waitFor(() -> list.getCount() == 3);
		// Without the doctor list the return button still shows but opens nothing.
		assertNoBooking(row(list, 2).findViewById(R.id.tv_btn), "复 诊");

		// the chain of I0003: its visit is booked from its row, which then shows the visit as done
		list.performItemClick(null, 2, 0);
		MyInquiry2Activity chain = follow(MyInquiry2Activity.class);
		ListView visits = list(chain);
		// The chain screen keeps its own doctor list, awaited through reflection before its button
		// is tapped.
		waitFor(() -> visits.getCount() == 1 && ReflectionHelpers.getField(chain, "doctorListResponses") != null);
		View returnRow = row(visits, 0);
		returnRow.findViewById(R.id.tv_btn).performClick();
		AppointmentActivity book = follow(AppointmentActivity.class);
		click(book, R.id.tv_date);
		pickTime(book, 250);
		click(book, R.id.btn_submit);
		follow(PayActivity.class);
		resume(chain);
		waitFor(() -> visits.getCount() == 2);
		// After booking, the chain holds two visits, and the recycled first row shows the visit as
		// done and books nothing.
		assertNoBooking(visits.getAdapter().getView(0, returnRow, visits).findViewById(R.id.tv_btn), "已复诊");
	}

	// ---- helpers

	/** The row's button shows text, and tapping it opens no booking. */
	private static void assertNoBooking(TextView button, String text) {
		// The button must show the given text and be visible.
		assertEquals(text, button.getText().toString());
		assertTrue(shown(button));
		// Earlier started intents are drained so the null check after the tap sees only what the
		// tap started.
		while (nextStarted() != null)
			;
		button.performClick();
		assertNull(nextStarted());
	}

	/** Logs in and opens 专家问诊 from the home screen. */
	private DoctorInquiryActivity findDoctors(String mobile) {
		click(loginMember(mobile), R.id.ll_doctor);
		return follow(DoctorInquiryActivity.class);
	}

	/** Opens the booking of the named doctor from 专家问诊. */
	private AppointmentActivity book(String mobile, String doctor) {
		DoctorInquiryActivity find = findDoctors(mobile);
		ListView list = list(find);
		waitFor(() -> list.getCount() == 2);
		row(list, names(list).indexOf(doctor)).findViewById(R.id.tv_btn).performClick();
		AppointmentActivity book = follow(AppointmentActivity.class);
		assertEquals(doctor, text(book, R.id.tv_name));
		return book;
	}

	/** Picks the first slot of the first day in the SelectTimeActivity the caller opened and returns the result. */
	private void pickTime(Activity caller, int code) {
		SelectTimeActivity select = follow(SelectTimeActivity.class);
		// The shadow's calling activity is set so getCallingActivity in the picker returns the
		// caller's class.
		shadowOf(select).setCallingActivity(new ComponentName(RuntimeEnvironment.getApplication(), caller.getClass()));
		ListView times = select.findViewById(R.id.lv_time);
		waitFor(() -> times.getCount() > 0);
		times.performItemClick(null, 0, 0);
		// The first slot sets the result code the caller expects; the result is then delivered
		// with the picker's own intent as the request.
		assertEquals(code, shadowOf(select).getResultCode());
		shadowOf(caller).receiveResult(select.getIntent(), code, shadowOf(select).getResultIntent());
	}

	private InquiryDetailActivity detail(String inquiryNo) {
		// The backend row is turned with Gson into the list response type the detail screen reads
		// from its object extra.
		AppInquiryListResponse row = GsonUtils.getInstance().fromJson(inquiry(inquiryNo), AppInquiryListResponse.class);
		return start(InquiryDetailActivity.class, new Intent().putExtra("object", row));
	}

	private Intent payIntent(String inquiryNo) {
		// The extras match addInquiry's doctor and its 50.00 price.
		return new Intent().putExtra("inquiryNo", inquiryNo)
				.putExtra("inquiryPrice", "50.00").putExtra("inquiryTime", "2099-01-01 11:00").putExtra("inquiryDoctorName", "李时珍");
	}

	/** A first inquiry with 李时珍 (50.00 元), booked by the logged-in member directly at the backend. */
	private String addInquiry() {
		return api("inquiry/add", "doctorNo", "D0001", "inquiryType", "firstInquiry", "previousInquiryNo", "", "reservationStartTime",
				"2099-01-01 10:00", "reservationTime", "2099-01-01 11:00", "token", token()).getAsString();
	}

	private JsonObject inquiry(String inquiryNo) {
		// Only the first 100 of the member's inquiries are searched; a number not among them fails
		// the test.
		for (JsonElement row : api("inquiry/list", "userType", "member", "start", "0", "limit", "100", "token", token()).getAsJsonObject().getAsJsonArray("rows"))
			if (row.getAsJsonObject().get("inquiryNo").getAsString().equals(inquiryNo))
				return row.getAsJsonObject();
		throw new AssertionError("no inquiry " + inquiryNo);
	}

	private String token() {
		// The token of the member currently logged in.
		return AppCommonMethod.getMemberBean().getToken();
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			names.add(((AppDoctorListResponse) list.getAdapter().getItem(i)).getName());
		return names;
	}

	private void menu(DoctorInquiryActivity find, String name) {
		LinearLayout menus = find.findViewById(R.id.ll_menu);
		// Waits for the four category tabs, then clicks each tab whose text equals name; if none
		// matches, nothing is clicked.
		waitFor(() -> menus.getChildCount() == 4);
		for (int i = 0; i < menus.getChildCount(); i++)
			if (((TextView) menus.getChildAt(i)).getText().toString().equals(name))
				menus.getChildAt(i).performClick();
	}
}
