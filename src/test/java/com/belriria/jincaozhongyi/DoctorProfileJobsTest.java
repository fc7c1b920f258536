/*
 * Drives the doctor side of the app end to end: each test logs a doctor in, starts screens, types
 * and clicks into their views, then checks toasts, adapters, started intents and data read back
 * from the app. Screens opened for a result are run by hand: the test starts the intent the caller
 * fired, lets the child finish, and answer passes the child's result code and intent back to the
 * caller with receiveResult, so the caller's result handling runs. Loading is awaited with waitFor
 * conditions, so assertions run only once lists, toasts or IM conversations are there. The tests
 * cover prescription templates, registering a patient, scanning a member code, editing the
 * profile, the income ledger and a message to patients.
 */
package com.belriria.jincaozhongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belriria.jincaozhongyi.activity.SweepActivity;
import com.belriria.jincaozhongyi.activity.doctor.AppBaiDuMapActivity;
import com.belriria.jincaozhongyi.activity.doctor.AppEditTimeContentActivity;
import com.belriria.jincaozhongyi.activity.doctor.AppRecentActivity;
import com.belriria.jincaozhongyi.activity.doctor.DAccountDetailsActivity;
import com.belriria.jincaozhongyi.activity.doctor.DAddMemberActivity;
import com.belriria.jincaozhongyi.activity.doctor.DAddRecipeActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyPatientActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyPersonalActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyPersonalEditActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyPersonalEditContentActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyRecipeListActivity;
import com.belriria.jincaozhongyi.activity.doctor.DPublishMessageActivity;
import com.belriria.jincaozhongyi.activity.doctor.DSelectRecipeDetailActivity;
import com.belriria.jincaozhongyi.activity.doctor.DWriteRecipeActivity;
import com.belriria.jincaozhongyi.activity.doctor.PhotoPreviewActivity;
import com.belriria.jincaozhongyi.bean.AppInquiryBean;
import com.belriria.jincaozhongyi.bean.AppPrescriptionBean;
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.application.AppCore;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.camera.Camera;

/** The doctor's templates, new patients, scan to prescribe, profile, account and messages to patients. */
public class DoctorProfileJobsTest extends AppTest {

	@Test
	public void templatesAreAddedOpenedAndDeleted() {
		loginDoctor("13900000001");
		// the home screen's sync fills the local medicine table
		waitFor(() -> !"0".equals(AppCore.getInstance().getSetting().getString(Constant.UPDATATIME, "0")));
		// The doctor starts with two templates, and rows waits for a non-empty adapter, so the
		// count is taken only after the list has loaded.
		assertEquals(2, rows(start(DMyRecipeListActivity.class)).getCount());

		DAddRecipeActivity add = start(DAddRecipeActivity.class);
		type(add, R.id.diagnosis, "头痛");
		type(add, R.id.medicine, "dang");
		((ViewGroup) add.findViewById(R.id.select_data)).getChildAt(0).performClick();
		// The pick is made from the first suggestion shown for the typed search.
		type(add, R.id.medicine, "黄芪"); // the picked name typed over: no herb picked
		type(add, R.id.metering, "10");
		click(add, R.id.btn_add);
		// Adding the line is refused because no herb is picked, so the search and pick are
		// repeated before the line that succeeds.
		assertEquals("请选择药材", ShadowToast.getTextOfLatestToast());
		type(add, R.id.medicine, "dang");
		((ViewGroup) add.findViewById(R.id.select_data)).getChildAt(0).performClick();
		type(add, R.id.metering, "10");
		click(add, R.id.btn_add);
		// One valid line is enough to submit, so the list should then count three: the two
		// existing templates and this one.
		click(add, R.id.btn_submit);
		waitForToast("处方添加成功");

		DMyRecipeListActivity list = start(DMyRecipeListActivity.class);
		ListView lv = list(list);
		waitFor(() -> lv.getAdapter().getCount() == 3);
		// Position 0 is taken as the new template, which the detail screen's name is checked
		// against.
		lv.performItemClick(null, 0, 0);
		DSelectRecipeDetailActivity detail = follow(DSelectRecipeDetailActivity.class);
		assertEquals("名称：头痛", text(detail, R.id.tv_name));
		// The grid's first cell is built through its adapter, so the herb picked from the search
		// is checked without scrolling.
		assertEquals("当归", text(((GridView) detail.findViewById(R.id.gridview)).getAdapter().getView(0, null, null), R.id.iv_medicine));
		// The number is kept without its label prefix so the reloaded list can be checked not to
		// contain it.
		String no = text(detail, R.id.prescriptionNo).substring("处方号：".length());
		click(detail, R.id.btn_delete);
		waitForToast("处方删除成功");
		// Deleting also finishes the detail screen.
		assertTrue(detail.isFinishing());

		// The list goes back to two rows, and none carries the deleted number, so the new template
		// was removed and not an existing one.
		ListAdapter left = rows(start(DMyRecipeListActivity.class));
		assertEquals(2, left.getCount());
		for (int i = 0; i < left.getCount(); i++)
			assertFalse(no.equals(((AppPrescriptionBean) left.getItem(i)).getPrescriptionNo()));
	}

	@Test
	public void aNewPatientIsRegisteredForAPrescription() {
		loginDoctor("13900000001");
		DMyRecipeListActivity list = start(DMyRecipeListActivity.class);
		// The title bar's right button opens member registration.
		click(list, R.id.btn_right);
		DAddMemberActivity add = follow(DAddMemberActivity.class);
		type(add, R.id.name, "王五");
		type(add, R.id.phone, "13700000009");
		type(add, R.id.age, "30");
		click(add, R.id.btn_submit);
		// Submitting the new member starts the prescription writer directly, with the new patient
		// in the inquiryBean extra.
		AppInquiryBean patient = (AppInquiryBean) started(DWriteRecipeActivity.class).getSerializableExtra("inquiryBean");
		assertEquals("王五", patient.getMemberName());
		assertTrue(patient.getMemberNo().startsWith("M"));
	}

	@Test
	public void aScannedMemberCodeOpensThePrescription() {
		loginDoctor("13900000001");
		DMyRecipeListActivity list = start(DMyRecipeListActivity.class);
		// Camera.show gives the stub camera a picture; here it is a QR code whose text carries a
		// memberNo parameter.
		Camera.show(AppCommonMethod.createQRImage("http://203.0.113.10/qinghetang/fileupload/qinghetang.apk?memberNo=M0001", 400, 400));
		// The list opens the prescription writer for the member read from the code.
		scan(list);
		assertEquals("M0001", ((AppInquiryBean) started(DWriteRecipeActivity.class).getSerializableExtra("inquiryBean")).getMemberNo());

		// A blank bitmap holds no code, so the same path ends in the not-found toast and no
		// prescription screen is asserted.
		Camera.show(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
		scan(list);
		waitForToast("没有扫描到结果 请对准重试！");
	}

	@Test
	public void theProfileIsEdited() {
		loginDoctor("13900000001");
		DMyPersonalActivity me = start(DMyPersonalActivity.class);
		waitFor(() -> "李时珍".equals(text(me, R.id.tv_name)));
		// The QR image shown on the profile is 100 pixels wide.
		assertEquals(100, ((BitmapDrawable) ((ImageView) me.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap().getWidth());
		click(me, R.id.edit_occupation2);
		// A permit image opens the photo preview with that image's URL.
		assertTrue(started(PhotoPreviewActivity.class).getStringExtra("photo_url").endsWith("/permit/front1.png"));

		click(me, R.id.txt_edit);
		DMyPersonalEditActivity edit = follow(DMyPersonalEditActivity.class);
		click(edit, R.id.ry_hospital);
		// The captured intent is both started by hand and passed to answer, so the result comes
		// back under the request the edit screen made.
		Intent field = started(DMyPersonalEditContentActivity.class);
		assertEquals(30, field.getIntExtra("maiSize", 0));
		DMyPersonalEditContentActivity content = start(DMyPersonalEditContentActivity.class, field);
		type(content, R.id.edit_content, "深圳市第二中医院");
		click(content, R.id.btn_submit);
		answer(edit, field, content);

		click(edit, R.id.ry_time);
		Intent hours = started(AppEditTimeContentActivity.class);
		AppEditTimeContentActivity time = start(AppEditTimeContentActivity.class, hours);
		// Each picker is set to the hour with zero minutes; the saved profile later shows these as
		// 09:00~17:00.
		pickTime(time, R.id.tv_startTime, 9);
		pickTime(time, R.id.tv_endTime, 17);
		click(time, R.id.btn_submit);
		answer(edit, hours, time);

		click(edit, R.id.ry_area);
		Intent place = started(AppBaiDuMapActivity.class);
		AppBaiDuMapActivity map = start(AppBaiDuMapActivity.class, place);
		// The map first fills the area text for where it starts; that text is kept so the change
		// after the tap can be seen.
		waitFor(() -> !text(map, R.id.text_area).isEmpty());
		View mapView = map.findViewById(R.id.bmapView);
		String area = text(map, R.id.text_area);
		long t = SystemClock.uptimeMillis();
		// A single ACTION_UP 200 pixels right of the map's center is the tap; on a 1000-pixel-wide
		// view that is x = 700.
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, mapView.getWidth() / 2f + 200, mapView.getHeight() / 2f, 0));
		waitFor(() -> !area.equals(text(map, R.id.text_area))); // the tapped point's address is shown
		type(map, R.id.edit_detail_area, "福华路2号");
		click(map, R.id.btn_right);
		// The longitude is read from the map's result before it is delivered, so the saved doctor
		// bean can be compared with what the map returned.
		String longitude = shadowOf(map).getResultIntent().getStringExtra("longitude");
		answer(edit, place, map);

		// Saving sends the edited fields; reopening the profile then shows what was stored.
		click(edit, R.id.btn_right);
		waitForToast("保存成功");
		DMyPersonalActivity shown = start(DMyPersonalActivity.class);
		waitFor(() -> "深圳市第二中医院".equals(text(shown, R.id.edit_hospital)));
		assertEquals("09:00~17:00", text(shown, R.id.ed_time));
		assertTrue(text(shown, R.id.edit_area).endsWith("福华路2号"));
		assertEquals(longitude, AppCommonMethod.getDoctorBean().getLongitude());
		// The saved longitude is not this fixed value, so the tapped point is what was kept.
		assertFalse("114.0579".equals(longitude));
	}

	@Test
	public void theAccountListsTheDoctorsIncome() {
		loginDoctor("13900000001");
		// Five ledger rows are expected once loaded.
		ListAdapter rows = rows(start(DAccountDetailsActivity.class));
		assertEquals(5, rows.getCount());
		// Row views are built through the adapter's getView with no parent, so rows 0 and 2 are
		// checked without scrolling.
		View newest = rows.getView(0, null, null), prescription = rows.getView(2, null, null);
		assertEquals("预约付款转入", text(newest, R.id.tv_type));
		assertEquals("+50.00元", text(newest, R.id.tv_amt));
		assertEquals("处方转入", text(prescription, R.id.tv_type));
		assertEquals("+19.80元", text(prescription, R.id.tv_amt));
	}

	@Test
	public void aMessageReachesThePatients() {
		loginMember("13800000001"); // 张三 once signed in here: his IM profile has his name
		loginDoctor("13900000001");
		click(start(DMyPatientActivity.class), R.id.btn_right);
		DPublishMessageActivity publish = follow(DPublishMessageActivity.class);
		// Empty content is refused with a toast.
		click(publish, R.id.btn_submit);
		waitForToast("请输入消息内容");
		// the doctor's home screen signs in to IM
		waitFor(() -> TIMManager.getInstance().getConversation(TIMConversationType.C2C, "m0001") != null);
		// The same publish screen is reused once IM is signed in.
		type(publish, R.id.edit_content, "明日停诊一天");
		click(publish, R.id.btn_submit);
		waitForToast("发布成功");

		List<TIMMessage> got = new ArrayList<>();
		// The message is read back from the patient's C2C conversation through an asynchronous
		// callback; onError adds nothing, so got stays empty if the read fails.
		TIMManager.getInstance().getConversation(TIMConversationType.C2C, "m0001").getMessage(10, null, new TIMValueCallBack<List<TIMMessage>>() {
			@Override
			public void onError(int code, String desc) {
			}

			@Override
			public void onSuccess(List<TIMMessage> messages) {
				got.addAll(messages);
			}
		});
		waitFor(() -> !got.isEmpty());
		assertEquals("明日停诊一天", ((TIMTextElem) got.get(0).getElement(0)).getText());
		// the patient was not among the contacts of the sign-in: his row shows his name once his profile is there
		ListView recent = list(start(AppRecentActivity.class));
		// Exactly one recent row must show, carrying the patient's name.
		waitFor(() -> recent.getChildCount() == 1 && "张三".equals(text(recent.getChildAt(0), R.id.tv_name)));
	}

	/** The loaded rows of a screen's list. */
	private ListAdapter rows(Activity activity) {
		// Waiting for a non-empty adapter means this helper suits only lists that are expected to
		// have rows.
		ListView lv = list(activity);
		waitFor(() -> lv.getAdapter().getCount() > 0);
		return lv.getAdapter();
	}

	/** Hands the result the finished activity set back to the one that started it. */
	private void answer(Activity caller, Intent request, Activity done) {
		// The child must have finished; its result code and intent, read through its shadow, go to
		// the caller as the answer to request.
		assertTrue(done.isFinishing());
		shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	private void scan(DMyRecipeListActivity list) {
		click(list, R.id.btn_saoma_kaifang);
		// The started intent is kept as the request so the list's result arrives as the answer to
		// the scan button's request.
		Intent request = started(SweepActivity.class);
		SweepActivity sweep = start(SweepActivity.class, request);
		// The sweep screen finishes itself both when a code is read and when none is found.
		waitFor(sweep::isFinishing);
		answer(list, request, sweep);
	}

	private void pickTime(Activity activity, int id, int hour) {
		click(activity, id);
		// The click shows a time picker; its time is set to hour:00 and its positive button
		// pressed, as a user confirming.
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, 0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
