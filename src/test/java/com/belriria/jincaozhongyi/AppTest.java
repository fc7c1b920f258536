package com.belriria.jincaozhongyi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.belriria.jincaozhongyi.activity.LoginActivity;
import com.belriria.jincaozhongyi.activity.MainActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMainActivity;
import com.belriria.jincaozhongyi.bean.AppDoctorBean;
import com.belriria.jincaozhongyi.bean.app_ret.AppMemberInfoResponse;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.manager.AppManager;
import com.tencent.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Class<T> cls) {
		Intent[] next = new Intent[1];
		waitFor(() -> {
			Intent intent;
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
					next[0] = intent;
					return true;
				}
			}
			return false;
		});
		return start(cls, next[0]);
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

	protected boolean shown(View view) {
		return view != null && view.getVisibility() == View.VISIBLE;
	}
}
