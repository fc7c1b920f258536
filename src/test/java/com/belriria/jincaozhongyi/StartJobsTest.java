/*
 * Covers starting the app and logging in. The first start shows a three-page guide that leads to
 * login and clears the first-start flag. A member and a doctor each log in, while a wrong password
 * or malformed input keeps the login screen. A later start uses the saved mobile, password and
 * role either to skip login or, when they are refused, to open it. saved() writes the settings a
 * previous login leaves, and each test calls it before starting StartActivity, which then acts on
 * them.
 */
package com.belriria.jincaozhongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.jincaozhongyi.activity.GuideActivity;
import com.belriria.jincaozhongyi.activity.LoginActivity;
import com.belriria.jincaozhongyi.activity.MainActivity;
import com.belriria.jincaozhongyi.activity.StartActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMainActivity;
import com.belriria.jincaozhongyi.config.Application;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.widgets.viewpage.ScrollbleViewPager;
import com.tencent.tls.service.TLSService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Issue 3: the first start, member and doctor login, and the later start with saved credentials. */
public class StartJobsTest extends AppTest {

	@Test
	public void firstStartShowsTheGuideThenLogin() {
		start(StartActivity.class);
		GuideActivity guide = follow(GuideActivity.class);
		// Jumps to the third page (index 2), since the button shows only there, then waits until
		// lastPageButton finds it shown.
		pager(guide).setCurrentItem(2);
		waitFor(() -> lastPageButton(guide) != null);
		assertEquals(3, pager(guide).getAdapter().getCount());
		assertEquals("立即体验", ((TextView) lastPageButton(guide)).getText().toString());
		lastPageButton(guide).performClick();
		follow(LoginActivity.class);
		// The read defaults to true, so false means the guide wrote the flag when it was left.
		assertFalse(AppCore.getInstance().getSetting().getBoolean("isFirstStart", true));
	}

	@Test
	public void memberLogsIn() {
		MainActivity main = loginMember("13800000001");
		api("member/info", "token", AppCommonMethod.getMemberBean().getToken()); // the server's token, kept
		assertNotNull(Application.getInstance().getLoginSession());
		// The IM login uses the member number in lower case, "m0001".
		assertEquals("m0001", TLSService.getInstance().getLastUserIdentifier());
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		// Drawer rows exist only after layout, so the test waits for a child before reading the
		// first row's name.
		waitFor(() -> drawer.getChildCount() > 0);
		assertEquals("张三", text(drawer.getChildAt(0), R.id.tv_name));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.edit_phone, "13800000001");
		type(login, R.id.edit_password, "654321");
		click(login, R.id.btn_login);
		waitForToast("密码错误");
		assertFalse(login.isFinishing());
		// No activity is started after the refused login.
		assertNull(shadowOf(login.getApplication()).getNextStartedActivity());
	}

	@Test
	public void emptyPhoneOrShortPasswordIsRefusedBeforeAnyRequest() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.edit_password, "123456");
		// With the phone empty, the phone check fails first, even though the password is valid.
		click(login, R.id.btn_login);
		waitForToast("请输入手机号");
		type(login, R.id.edit_phone, "13800000001");
		// A 5-character password fails the at-least-6 check.
		type(login, R.id.edit_password, "12345");
		click(login, R.id.btn_login);
		waitForToast("密码长度至少6位");
		assertNull(ShadowDialog.getLatestDialog());// the progress dialog every login request shows
	}

	@Test
	public void doctorLogsIn() {
		assertNotNull(loginDoctor("13900000001"));
	}

	@Test
	public void laterStartLogsInWithSavedCredentials() {
		// Member and doctor run in one test; the second saved() call overwrites mobile and role
		// before the second start.
		saved("13800000001", "123456", "member");
		start(StartActivity.class);
		follow(MainActivity.class);
		assertEquals("M0001", AppCommonMethod.getMemberBean().getMemberNo());
		saved("13900000001", "123456", "doctor");
		start(StartActivity.class);
		follow(DMainActivity.class);
		assertEquals("D0001", AppCommonMethod.getDoctorBean().getDoctorNo());
		// The doctor's token is then used in a server request.
		api("doctor/info", "token", AppCommonMethod.getDoctorBean().getToken());
	}

	@Test
	public void laterStartWithStaleCredentialsOpensLogin() {
		// "654321" is the password the wrong-password test shows the server refuses, so the saved
		// credentials fail.
		saved("13800000001", "654321", "member");
		start(StartActivity.class);
		follow(LoginActivity.class);
	}

	/** The settings a previous login left. */
	private void saved(String mobile, String pwd, String role) {
		AppCore.Setting setting = AppCore.getInstance().getSetting();
		setting.putBoolean("isFirstStart", false);
		setting.putString("login_mobileNo", mobile);
		setting.putString("login_password", pwd);
		// The last login date is the current time in epoch milliseconds, stored as a decimal
		// string.
		setting.putString("login_last_date", System.currentTimeMillis() + "");
		setting.putString("member_or_doctor", role);
	}

	private ScrollbleViewPager pager(GuideActivity guide) {
		return (ScrollbleViewPager) guide.findViewById(R.id.viewPager);
	}

	/** The shown "立即体验" button of the guide's last page. */
	private View lastPageButton(GuideActivity guide) {
		// The pager keeps more than one page as a child, so each child is searched for
		// btn_first_next; the first one shown is returned, or null if none is shown.
		ViewGroup pager = pager(guide);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.btn_first_next);
			if (shown(button)) {
				return button;
			}
		}
		return null;
	}
}
