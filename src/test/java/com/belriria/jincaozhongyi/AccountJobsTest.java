/*
 * Drives the account screens end to end: registration, password recovery, profile editing,
 * settings, font size, logout and version check. Each test starts from a fresh backend
 * replacement, so changes made by one test do not carry over. Numbers ending in 0009 are new to
 * the server and are registered here, while 13800000001, 13800000002 and 13900000001 log in with
 * 123456. click and type act directly on views. follow waits until the app starts an activity and
 * then starts it, and waitForToast runs the looper until that toast text appears.
 */
package com.belriria.jincaozhongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.belriria.jincaozhongyi.activity.AboutUsActivity;
import com.belriria.jincaozhongyi.activity.AppExtensionActivity;
import com.belriria.jincaozhongyi.activity.AppFontSetActicity;
import com.belriria.jincaozhongyi.activity.AppSystemSetActivity;
import com.belriria.jincaozhongyi.activity.AppointmentActivity;
import com.belriria.jincaozhongyi.activity.FeedbackActivity;
import com.belriria.jincaozhongyi.activity.LoginActivity;
import com.belriria.jincaozhongyi.activity.MainActivity;
import com.belriria.jincaozhongyi.activity.MyActivity;
import com.belriria.jincaozhongyi.activity.MyEditActivity;
import com.belriria.jincaozhongyi.activity.RegistActivity;
import com.belriria.jincaozhongyi.activity.RetrievePasswordActivity;
import com.belriria.jincaozhongyi.activity.RetrieveSetPasswordActivity;
import com.belriria.jincaozhongyi.activity.StartActivity;
import com.belriria.jincaozhongyi.activity.SystemSetActivity;
import com.belriria.jincaozhongyi.activity.VersionInfoActivity;
import com.belriria.jincaozhongyi.activity.WebViewActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMainActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyPersonalActivity;
import com.belriria.jincaozhongyi.bean.app_ret.AppDoctorListResponse;
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.application.AppCore;
import com.google.zxing.BinaryBitmap;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Issue 4: register, recover the password, the member's profile, the settings screens, log out. */
public class AccountJobsTest extends AppTest {

	@Test
	public void registeredMemberAndDoctorCanLogIn() {
		// The login that follows each registration proves the new account accepts the password
		// 123456 set in register.
		register(true, "13800000009");
		loginMember("13800000009");
		register(false, "13900000009");
		loginDoctor("13900000009");
	}

	@Test
	public void registerRefusesExistingPhoneWrongCodeAndShortPassword() {
		RegistActivity regist = openFromLogin(true, R.id.tv_regist, RegistActivity.class);
		type(regist, R.id.et_phone, "13800000001");
		click(regist, R.id.tv_get_code);
		waitForToast("该手机号已注册用户!");
		type(regist, R.id.et_phone, "13800000009");
		click(regist, R.id.tv_get_code);
		waitForToast("验证码发送成功");
		// Appending a digit gives a code that cannot equal the one the server sent for this
		// number.
		type(regist, R.id.et_code, server.sentCode("13800000009") + "1");
		type(regist, R.id.et_password, "123456");
		type(regist, R.id.et_password2, "123456");
		click(regist, R.id.btn_submit);
		waitForToast("验证码错误");
		// With the right code and two matching entries, only the five-character length can be
		// refused.
		type(regist, R.id.et_code, server.sentCode("13800000009"));
		type(regist, R.id.et_password, "12345");
		type(regist, R.id.et_password2, "12345");
		click(regist, R.id.btn_submit);
		waitForToast("密码长度至少6位");
	}

	@Test
	public void recoveredPasswordReplacesTheOld() {
		recover(true, "13800000001");
		follow(MainActivity.class);
		recover(false, "13900000001");
		follow(DMainActivity.class);
	}

	@Test
	public void memberEditsProfile() {
		MainActivity main = loginMember("13800000002");
		// The booking screen gets its doctor as the "object" extra, parsed by the app's Gson into
		// the same type the doctor list passes.
		Intent booking = new Intent().putExtra("object",
				GsonUtils.getInstance().fromJson("{\"doctorNo\":\"D0001\",\"sex\":\"MALE\"}", AppDoctorListResponse.class));
		AppointmentActivity appointment = start(AppointmentActivity.class, booking);
		click(appointment, R.id.btn_submit);
		// Booking for a member with an incomplete profile asks, in a dialog, to complete it;
		// confirming opens MyEditActivity, which is closed at once.
		ShadowDialog.getLatestDialog().findViewById(R.id.tip_confirm).performClick();
		follow(MyEditActivity.class).finish();

		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		// Drawer rows appear only after layout runs on the looper. Row 0 opens the member's
		// profile.
		waitFor(() -> drawer.getChildCount() > 0);
		drawer.performItemClick(drawer.getChildAt(0), 0, 0);
		MyActivity my = follow(MyActivity.class);
		// The profile loads asynchronously, so the mobile number appearing shows the load is done.
		waitFor(() -> text(my, R.id.tv_mobile).equals("13800000002"));
		click(my, R.id.txt_edit);
		MyEditActivity edit = follow(MyEditActivity.class);
		type(edit, R.id.et_name, "李四");
		type(edit, R.id.et_age, "30");
		type(edit, R.id.et_job, "教师");
		type(edit, R.id.et_address, "深圳市南山区");
		type(edit, R.id.et_psignature, "无");
		click(edit, R.id.btn_submit);
		waitForToast("保存成功");
		assertTrue(edit.isFinishing());
		Dialog asked = ShadowDialog.getLatestDialog();
		click(start(AppointmentActivity.class, booking), R.id.btn_submit); // no sex chosen yet
		// The edit saved above left sex unset, so booking must ask again with a new dialog, told
		// apart from the earlier one by identity.
		assertNotSame(asked, ShadowDialog.getLatestDialog());
		ShadowDialog.getLatestDialog().findViewById(R.id.tip_confirm).performClick();
		MyEditActivity sex = follow(MyEditActivity.class);
		((RadioButton) sex.findViewById(R.id.rb_female)).setChecked(true);
		click(sex, R.id.btn_submit);
		waitFor(sex::isFinishing);

		MyActivity shown = start(MyActivity.class);
		waitFor(() -> text(shown, R.id.tv_name).equals("李四"));
		// Joins the five fields with spaces so one assertion checks them all and prints every
		// field on failure.
		assertEquals("女 30 教师 深圳市南山区 无", text(shown, R.id.tv_sex) + " " + text(shown, R.id.tv_age) + " "
				+ text(shown, R.id.tv_job) + " " + text(shown, R.id.tv_address) + " " + text(shown, R.id.tv_psignature));
		click(start(AppointmentActivity.class, booking), R.id.btn_submit);
		// With sex set, booking passes the profile check and stops at the missing appointment
		// time.
		waitForToast("请选择预约时间");

		click(shown, R.id.txt_edit);
		MyEditActivity again = follow(MyEditActivity.class);
		// An emptied signature must be saved as empty, not kept from before.
		type(again, R.id.et_psignature, "");
		click(again, R.id.btn_submit);
		waitFor(again::isFinishing);
		MyActivity cleared = start(MyActivity.class);
		// Waiting on the name ensures the reloaded profile has arrived before the signature is
		// checked.
		waitFor(() -> text(cleared, R.id.tv_name).equals("李四"));
		assertEquals("", text(cleared, R.id.tv_psignature));
	}

	@Test
	public void settingsScreens() throws Exception {
		MainActivity main = loginMember("13800000001");
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		// Row 6 is the settings entry, so at least seven rows must exist first.
		waitFor(() -> drawer.getChildCount() > 6);
		drawer.performItemClick(drawer.getChildAt(6), 6, 6);
		AppSystemSetActivity set = follow(AppSystemSetActivity.class);

		click(set, R.id.ly_system_set_message_notification);
		// Starting from both options on, one click turns sound off. Fresh activities read back the
		// stored values, proving the choice persists beyond the view.
		click(follow(SystemSetActivity.class), R.id.cb_sound);
		SystemSetActivity notification = start(SystemSetActivity.class);
		assertTrue(((CheckBox) notification.findViewById(R.id.cb_vibration)).isChecked());
		assertFalse(((CheckBox) notification.findViewById(R.id.cb_sound)).isChecked());
		click(notification, R.id.cb_vibration);
		SystemSetActivity none = start(SystemSetActivity.class);
		assertFalse(((CheckBox) none.findViewById(R.id.cb_vibration)).isChecked());
		assertFalse(((CheckBox) none.findViewById(R.id.cb_sound)).isChecked());

		click(set, R.id.ly_system_set_feedback);
		FeedbackActivity feedback = follow(FeedbackActivity.class);
		// An empty feedback is refused before anything is sent.
		click(feedback, R.id.btn_submit);
		waitForToast("请输入您要反馈内容");
		type(feedback, R.id.edit_content, "希望增加夜间问诊");
		click(feedback, R.id.btn_submit);
		waitForToast("感谢您提出的宝贵意见,我们会尽快处理");

		click(set, R.id.ly_system_set_about_us);
		assertEquals("关于我们", text(follow(AboutUsActivity.class), R.id.app_title_context));

		click(set, R.id.ly_system_set_version_information);
		WebViewActivity web = follow(WebViewActivity.class);
		assertEquals("版本信息", text(web, R.id.app_title_context));
		String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
		// The version page must be served by the local replacement on this test's port, with the
		// app version as a query.
		assertTrue(url.startsWith("http://127.0.0.1:" + server.getPort() + "/jincaozhongyi/wap/version.do?version="));
		// Fetches the same page to check its body.
		assertTrue(fetch(url, "GET").contains("当前版本"));

		click(set, R.id.ly_system_set_extension);
		ImageView qr = (ImageView) follow(AppExtensionActivity.class).findViewById(R.id.view_iv_qr_code);
		Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// Reads the QR image's pixels and decodes them with ZXing.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
		// Expects the code to carry the number of the logged-in member, M0001 for 13800000001. The
		// decoded text is the failure message.
		assertTrue(text, text.endsWith("?memberNo=M0001"));
	}

	@Test
	public void fontSizeIsKeptAppliedAndReturnsToTheRightMainScreen() {
		loginMember("13800000001");
		AppFontSetActicity font = start(AppFontSetActicity.class);
		click(font, R.id.size_5);
		// size_5 stores "1.3" as a string and also applies it as the application's fontScale.
		assertEquals("1.3", AppCore.getInstance().getSetting().getString("system_font_size", null));
		assertEquals(1.3f, RuntimeEnvironment.getApplication().getResources().getConfiguration().fontScale, 0.001f);
		// Back must return to the main screen of the role that is logged in: MainActivity for a
		// member here, DMainActivity for the doctor below.
		click(font, R.id.btn_left);
		follow(MainActivity.class);

		loginDoctor("13900000001");
		font = start(AppFontSetActicity.class);
		// The stored size survives a change of account, so the doctor sees size 5 still marked.
		assertTrue(shown(font.findViewById(R.id.font_img_btn_5)));
		click(font, R.id.size_3);
		click(font, R.id.btn_left);
		follow(DMainActivity.class);
	}

	private void register(boolean member, String mobile) {
		RegistActivity regist = openFromLogin(member, R.id.tv_regist, RegistActivity.class);
		type(regist, R.id.et_phone, mobile);
		click(regist, R.id.tv_get_code);
		waitForToast("验证码发送成功");
		// After a successful send the get-code button is disabled.
		assertFalse(regist.findViewById(R.id.tv_get_code).isEnabled());
		type(regist, R.id.et_code, server.sentCode(mobile));
		type(regist, R.id.et_name, "新医生");
		type(regist, R.id.et_password, "123456");
		type(regist, R.id.et_password2, "123456");
		click(regist, R.id.btn_submit);
		waitForToast("注册成功，可以进行登录了");
		// Success returns to the login screen, where the caller logs in with the new number.
		follow(LoginActivity.class);
	}

	/** Sets a new password through the recovery screens; then the old one fails and the new one logs in. */
	private void recover(boolean member, String mobile) {
		RetrievePasswordActivity retrieve = openFromLogin(member, R.id.tv_retrieve_password, RetrievePasswordActivity.class);
		type(retrieve, R.id.et_phone, mobile);
		click(retrieve, R.id.tv_get_code);
		waitForToast("验证码发送成功");
		type(retrieve, R.id.et_code, server.sentCode(mobile));
		click(retrieve, R.id.btn_submit);
		RetrieveSetPasswordActivity set = follow(RetrieveSetPasswordActivity.class);
		type(set, R.id.et_password, "654321");
		type(set, R.id.et_password2, "654321");
		click(set, R.id.btn_submit);
		waitForToast("密码修改成功，可以进行登录了");
		LoginActivity login = follow(LoginActivity.class);
		((RadioButton) login.findViewById(member ? R.id.radiogroup_1 : R.id.radiogroup_2)).setChecked(true);
		type(login, R.id.edit_phone, mobile);
		type(login, R.id.edit_password, "123456");
		click(login, R.id.btn_login);
		waitForToast("密码错误");
		type(login, R.id.edit_password, "654321");
		click(login, R.id.btn_login);
	}

	@Test
	public void doctorLogsOutAndALaterStartOpensLogin() {
		DMainActivity home = loginDoctor("13900000001");
		click(home, R.id.d_main_my);
		click(follow(DMyPersonalActivity.class), R.id.btn_right);
		click(follow(AppSystemSetActivity.class), R.id.btn_logout);
		ShadowDialog.getLatestDialog().findViewById(R.id.tip_confirm).performClick();
		follow(LoginActivity.class);
		assertNull(AppCore.getInstance().getSetting().getString("login_password", null));
		assertEquals("", AppCommonMethod.getDoctorBean().getToken());
		assertNull(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "m0001"));
		// Reads DMainActivity's private handler and newSumTimer by reflection, to check that the
		// periodic runnable is no longer queued after logout.
		assertFalse(((Handler) ReflectionHelpers.getField(home, "handler"))
				.hasCallbacks((Runnable) ReflectionHelpers.getField(home, "newSumTimer")));

		// Skips the first-start path, so with no saved login StartActivity must go to the login
		// screen.
		AppCore.getInstance().getSetting().putBoolean("isFirstStart", false);
		start(StartActivity.class);
		follow(LoginActivity.class);
	}

	@Test
	public void versionCheckReportsTheVersionIsCurrentOrOffersTheNewOne() {
		click(start(VersionInfoActivity.class), R.id.btn_search_new_version);
		waitForToast("已经是最新版本了");

		// an older build on the device: the home screen offers the new one, and 立即更新 opens its download address
		Application app = RuntimeEnvironment.getApplication();
		// Setting the installed versionCode to 0 makes the device build older than the version the
		// backend replacement offers.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		loginMember("13800000001");
		// The update offer is a popup window that appears asynchronously after login.
		waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.bt_confirm).performClick();
		// nextStarted reads the download intent without starting it.
		assertEquals(Constant.DOWNLOAD_PATH, nextStarted().getDataString());
	}

	/**
	 * Picks the role on the login screen, clicks the given link, then waits for and starts the
	 * screen it opens.
	 */
	private <T extends Activity> T openFromLogin(boolean member, int link, Class<T> cls) {
		LoginActivity login = start(LoginActivity.class);
		((RadioButton) login.findViewById(member ? R.id.radiogroup_1 : R.id.radiogroup_2)).setChecked(true);
		click(login, link);
		return follow(cls);
	}
}
