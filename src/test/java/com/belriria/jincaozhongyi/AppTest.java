package com.belriria.jincaozhongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.belriria.jincaozhongyi.activity.LoginActivity;
import com.belriria.jincaozhongyi.activity.MainActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMainActivity;
import com.belriria.jincaozhongyi.bean.AppDoctorBean;
import com.belriria.jincaozhongyi.bean.app_ret.AppMemberInfoResponse;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * Runs each test against a fresh backend replacement on loopback, with the setting pointed at it, and drives
 * the app's activities as Android would start them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected BackendServer server;

	@Before
	public void startServer() {
		server = BackendServer.start(0);
		System.setProperty("jincao.server", "http://127.0.0.1:" + server.getPort());
		// Robolectric's host can't answer the SDK-sandbox check that starting embedded activities (tabs, guide
		// pages) makes on Android 15; the device turns that feature off.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// the device's task list, which the main screens' message listeners read (isTopActivity)
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		AppCommonMethod.setMemberBean(new AppMemberInfoResponse());
		AppCommonMethod.setDoctorBean(new AppDoctorBean());
	}

	@After
	public void stopServer() {
		AppManager.getInstance().AppExit(RuntimeEnvironment.getApplication());
		server.stop();
		// a fresh IM service for the next test, as the backend replacement is
		for (String store : new String[] {"conversations", "offline", "profiles"}) {
			((Map<?, ?>) ReflectionHelpers.getStaticField(TIMManager.class, store)).clear();
		}
		((List<?>) ReflectionHelpers.getStaticField(TIMManager.class, "devices")).retainAll(Collections.singleton(TIMManager.getInstance()));
		((List<?>) ReflectionHelpers.getField(TIMManager.getInstance(), "listeners")).clear();
		TIMManager.getInstance().logout();
	}

	/** Runs the main looper, with its clock, until the condition holds (fails after 10 s of real time). */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Creates, starts and resumes the activity as the system would. */
	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	protected <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent());
	}

	/** Waits until the app starts an activity of this class, then starts it. */
	protected <T extends Activity> T follow(Class<T> cls) {
		return start(cls, started(cls));
	}

	/** Waits until the app starts an activity of this class and returns its intent, without starting it. */
	protected Intent started(Class<?> cls) {
		Intent[] next = new Intent[1];
		waitFor(() -> {
			Intent intent;
			while ((intent = nextStarted()) != null) {
				if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
					next[0] = intent;
					return true;
				}
			}
			return false;
		});
		return next[0];
	}

	/** The next activity the app started (null if none), not started. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the shown tab's activity, as the device would inside the tab (Robolectric's TabHost only records it). */
	protected <T extends Activity> T startTab(TabHost tabs, Class<T> cls) {
		return start(cls, shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent());
	}

	/** Taps the list where its first row is. */
	protected static void tapRow(ListView lv) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
		}
	}

	/** Back on the screen after the one it opened closed. */
	protected static void resume(Activity activity) {
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
	}

	/** Logs in through the login screen as a user would and returns the main screen it opens. */
	protected MainActivity loginMember(String mobile) {
		login(mobile, R.id.radiogroup_1);
		return follow(MainActivity.class);
	}

	protected DMainActivity loginDoctor(String mobile) {
		login(mobile, R.id.radiogroup_2);
		return follow(DMainActivity.class);
	}

	private void login(String mobile, int radio) {
		LoginActivity login = start(LoginActivity.class);
		((RadioButton) login.findViewById(radio)).setChecked(true);
		type(login, R.id.edit_phone, mobile);
		type(login, R.id.edit_password, "123456");
		click(login, R.id.btn_login);
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static boolean shown(View view) {
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	/** The list of the screen (inside its pull-to-refresh view, if any). */
	protected static ListView list(Activity activity) {
		return list(activity, R.id.listview);
	}

	protected static ListView list(Activity activity, int id) {
		View view = activity.findViewById(id);
		return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
	}

	/** The view of item i, with its listeners, as the list would show it. */
	protected static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** Drags the screen's list by dy (down: refresh, up: next page) and waits until that load is done. */
	protected void pull(Activity activity, int dy) {
		View label = drag(activity, dy);
		waitFor(() -> !shown(label));
	}

	/** Drags the screen's list by dy and returns the label that shows the load it started. */
	protected static View drag(Activity activity, int dy) {
		ViewGroup view = activity.findViewById(R.id.listview);
		for (int i = 0; dy < 0 && i < 20 && list(activity).canScrollVertically(1); i++) {
			list(activity).scrollListBy(200); // a pull up starts at the end of the list
		}
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, dy }, { MotionEvent.ACTION_UP, dy } }) {
			view.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 0, 500 + e[1], 0));
		}
		// the labels are the first and the last child (an empty layout sits after the list)
		View label = view.getChildAt(dy > 0 ? 0 : view.getChildCount() - 1);
		assertTrue(shown(label)); // 正在刷新… / 正在加载…
		return label;
	}

	/** Calls the backend directly, through the setting, as another client would; the call must succeed; returns its data. */
	protected static JsonElement api(String path, String... params) {
		StringBuilder url = new StringBuilder(System.getProperty("jincao.server") + "/jincaozhongyi/api/" + path);
		for (int i = 0; i < params.length; i += 2) {
			url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
		}
		JsonObject answer = JsonParser.parseString(fetch(url.toString(), "POST")).getAsJsonObject();
		assertEquals(answer.toString(), 1, answer.get("status").getAsInt());
		return answer.get("data");
	}

	/** The body of the server's answer to a request with this method (GET for a page) at url. */
	protected static String fetch(String url, String method) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setRequestMethod(method);
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
