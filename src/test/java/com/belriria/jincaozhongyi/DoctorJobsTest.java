package com.belriria.jincaozhongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belriria.jincaozhongyi.activity.doctor.AppRecentActivity;
import com.belriria.jincaozhongyi.activity.doctor.DAccountDetailsActivity;
import com.belriria.jincaozhongyi.activity.doctor.DInquiryActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMainActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyBookingActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyOrderActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyPatientActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyPersonalActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyRecipeListActivity;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;

/** The doctor's side: home, bookings, the inquiry hall, prescribing, orders, patients, the medicine table. */
public class DoctorJobsTest extends AppTest {

	@Test
	public void homeOpensEachScreenPollsNewInquiriesAndLeavesOnDoubleBack() throws IOException {
		DMainActivity home = loginDoctor("13900000001");
		View badge = home.findViewById(R.id.tv_new_sum);
		waitFor(() -> shown(badge) && "1".equals(text(home, R.id.tv_new_sum)));
		Object[][] entries = { { R.id.d_main_inquiry, DInquiryActivity.class }, { R.id.d_main_booking, DMyBookingActivity.class },
				{ R.id.d_main_patient, DMyPatientActivity.class }, { R.id.d_main_recipe, DMyRecipeListActivity.class },
				{ R.id.d_main_order, DMyOrderActivity.class }, { R.id.d_main_message, AppRecentActivity.class },
				{ R.id.d_main_account, DAccountDetailsActivity.class }, { R.id.d_main_my, DMyPersonalActivity.class } };
		for (Object[] entry : entries) {
			click(home, (Integer) entry[0]);
			assertEquals(((Class<?>) entry[1]).getName(), started().getComponent().getClassName());
		}

		refuse("I0001"); // no booking of today awaits the doctor any more
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		waitFor(() -> !shown(badge));
		home.timerCancel();
		book(); // a new paid booking, which a running poll would show
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		settle();
		assertFalse(shown(badge));

		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再点一次退出系统", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	// ---- helpers

	/** The next activity the app started. */
	private Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Lets requests in flight come back. */
	private void settle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private void resume(Activity activity) {
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
	}

	private static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
	}

	/** The row view of item i, with its listeners, as the list would show it. */
	private static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	private static void clickItem(ListView lv, int i) {
		lv.performItemClick(row(lv, i), i, i);
	}

	/** The data of a call to the backend replacement (as the app makes it), which must succeed. */
	private JsonElement api(String path, String... params) throws IOException {
		StringBuilder q = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			q.append(i == 0 ? "?" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/jincaozhongyi/api/" + path + q).openConnection();
		c.setRequestMethod("POST");
		JsonObject o = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		assertEquals(o.toString(), 1, o.get("status").getAsInt());
		return o.get("data");
	}

	private String memberToken() throws IOException {
		return api("member/login", "mobile", "13800000001", "loginPwd", "123456").getAsJsonObject().get("token").getAsString();
	}

	/** M0001 books D0001 for tomorrow and pays from the balance; returns the inquiry number. */
	private String book() throws IOException {
		String token = memberToken();
		String day = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + 86400000L);
		String no = api("inquiry/add", "token", token, "doctorNo", "D0001", "inquiryType", "firstInquiry", "previousInquiryNo", "",
				"reservationStartTime", day + " 16:00", "reservationTime", day + " 16:30").getAsString();
		api("inquiry/yuepay", "token", token, "inquiryNo", no);
		return no;
	}

	private void refuse(String inquiryNo) throws IOException {
		api("inquiry/doctorVerify", "token", AppCommonMethod.getDoctorBean().getToken(), "inquiryNo", inquiryNo,
				"inquiryStatus", "doctorRefuse", "refuseReason", "停诊");
	}
}
