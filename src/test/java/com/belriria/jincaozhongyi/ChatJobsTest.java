/*
 * Drives the chat screens in Robolectric against extra IM managers, each signed in as another
 * user, so a peer can write before or after the app's own user signs in. device signs such a
 * manager in under an identifier, and send posts a one-to-one text from it. The tests sign in,
 * open screens and poll through AppTest helpers, because IM and HTTP answers arrive
 * asynchronously. Message rows are counted through the list adapter, which also counts rows that
 * are not laid out.
 */
package com.belriria.jincaozhongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.belriria.jincaozhongyi.activity.DoctorInfoActivity;
import com.belriria.jincaozhongyi.activity.LoginActivity;
import com.belriria.jincaozhongyi.activity.MainActivity;
import com.belriria.jincaozhongyi.activity.MessSystemActivity;
import com.belriria.jincaozhongyi.activity.MessageActivity;
import com.belriria.jincaozhongyi.activity.doctor.AppRecentActivity;
import com.belriria.jincaozhongyi.activity.doctor.ChatNewActivity;
import com.belriria.jincaozhongyi.bean.MessBean;
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.utils.api.GsonUtils;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Issue 10: chat between patient and doctor, recent conversations, messages, forced offline. */
public class ChatJobsTest extends AppTest {

	@Test
	public void chatFromTheDoctorsPage() {
		// The doctor's device writes before the member signs in, so the chat must show a message
		// that arrived earlier and mark it read when opened.
		send(device("d0001"), "m0001", "请按时服药");
		loginMember("13800000001");
		DoctorInfoActivity info = start(DoctorInfoActivity.class, new Intent().putExtra("doctorNo", "D0001"));
		waitFor(() -> "李时珍".equals(text(info, R.id.tv_name)));
		click(info, R.id.btn_send);
		ChatNewActivity chat = follow(ChatNewActivity.class);
		assertEquals("李时珍", text(chat, R.id.app_title_context));
		ListView rows = list(chat);
		// The count check comes first so that row() is never asked for a row that does not exist
		// yet, and the newest row must be the incoming (left) bubble.
		waitFor(() -> count(rows) > 0 && "请按时服药".equals(text(row(rows, count(rows) - 1), R.id.tv_chatcontent_left)));
		// Opening the chat reads the conversation, so the unread counter on the shared IM manager
		// drops to zero.
		assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "d0001").getUnreadMessageNum());

		// Snapshot of the row count: neither the empty send nor the over-long send may add a row,
		// which the exact before + 1 check below proves.
		int before = count(rows);
		click(chat, R.id.btn_send);
		// new char[n] is filled with '\0', which replace turns into n copies of one character; n
		// is MAX_TEXT_MSG_LENGTH + 1, one past the limit.
		type(chat, R.id.et_content, new String(new char[Constant.MAX_TEXT_MSG_LENGTH + 1]).replace('\0', '字'));
		click(chat, R.id.btn_send);
		waitForToast("消息不能超过1024个字");
		// An emoticon code followed by text: the sent row keeps the raw characters but draws the
		// code as exactly one ImageSpan.
		type(chat, R.id.et_content, "[微笑]好的");
		click(chat, R.id.btn_send);
		waitFor(() -> count(rows) > before);
		assertEquals(before + 1, count(rows));
		// The first new row sits at index before, the old count, and outgoing text goes in the
		// right bubble.
		Spanned sent = (Spanned) ((TextView) row(rows, before).findViewById(R.id.tv_chatcontent_right)).getText();
		assertEquals("[微笑]好的", sent.toString());
		assertEquals(1, sent.getSpans(0, sent.length(), ImageSpan.class).length);

		// The title bar's back button finishes the chat with a result code that is neither
		// RESULT_OK nor 404.
		click(chat, R.id.btn_left);
		assertTrue(chat.isFinishing());
		int result = shadowOf(chat).getResultCode();
		assertTrue(result != Activity.RESULT_OK && result != 404);
	}

	@Test
	public void messagesReachTheOtherSide() {
		loginMember("13800000001");
		// Built directly with the extras ChatNewActivity reads: the chat type, the peer's
		// identifier and the name shown as the title.
		ActivityController<ChatNewActivity> memberChat = Robolectric.buildActivity(ChatNewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChatNewActivity.class)
						.putExtra("chatType", ChatNewActivity.CHATTYPE_C2C).putExtra("userName", "d0002")
						.putExtra("nickName", "华佗")).setup();
		type(memberChat.get(), R.id.et_content, "医生，我头痛");
		click(memberChat.get(), R.id.btn_send);
		waitFor(() -> count(list(memberChat.get())) == 1);
		// The member's chat is driven through pause, stop and destroy, so it is gone before the
		// account changes.
		memberChat.pause().stop().destroy();

		// the doctor signs in on this device; the message waited for his account
		loginDoctor("13900000002");
		// The recent list must hold one conversation, named after the member, with the last text
		// and an unread count of one.
		ListView recent = list(start(AppRecentActivity.class));
		waitFor(() -> count(recent) == 1 && "张三".equals(text(row(recent, 0), R.id.tv_name)));
		assertEquals("医生，我头痛", text(row(recent, 0), R.id.tv_content));
		assertEquals("1", text(row(recent, 0), R.id.tv_unread));
		// performItemClick with a null view still runs the list's item listener, which opens the
		// chat for row 0.
		recent.performItemClick(null, 0, 0);
		ChatNewActivity doctorChat = follow(ChatNewActivity.class);
		assertEquals("张三", text(doctorChat, R.id.app_title_context));
		waitFor(() -> count(list(doctorChat)) == 1);
		assertEquals("医生，我头痛", text(row(list(doctorChat), 0), R.id.tv_chatcontent_left));
		type(doctorChat, R.id.et_content, "多休息");
		click(doctorChat, R.id.btn_send);
		waitFor(() -> count(list(doctorChat)) == 2);

		// the member signs in again: the reply reaches MainActivity's listener
		MainActivity main = loginMember("13800000001");
		// The badge only appears once the doctor's reply arrives after this sign-in.
		waitFor(() -> shown(main.findViewById(R.id.recent_unread_num)));
		assertEquals("1", text(main, R.id.recent_unread_num));
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first posted notification carries the reply text in EXTRA_TEXT.
		assertEquals("多休息", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void headerButtonShowsTheConversations() {
		loginDoctor("13900000002"); // 华佗 once signed in here: his IM profile has his name
		// Sent before the member signs in, so the conversation is already waiting when the list
		// loads.
		send(device("d0003"), "m0002", "明天来复诊");
		MainActivity main = loginMember("13800000002");
		// The header's right button opens MessageActivity, and the conversation list runs as a tab
		// inside its TabHost.
		click(main, R.id.btn_right);
		TabHost tabs = (TabHost) follow(MessageActivity.class).findViewById(android.R.id.tabhost);
		ListView rows = list(startTab(tabs, AppRecentActivity.class));
		waitFor(() -> count(rows) == 1);
		assertEquals("明天来复诊", text(row(rows, 0), R.id.tv_content));
		assertEquals("1", text(row(rows, 0), R.id.tv_unread));

		// a doctor not among the contacts writes: his row and the notification show his name once his profile is there
		send(device("d0002"), "m0002", "请按时服药");
		// The new conversation must take row 0 and show the sender's name, so the wait covers both
		// the new row and the loaded profile.
		waitFor(() -> count(rows) == 2 && "华佗".equals(text(row(rows, 0), R.id.tv_name)));
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("华佗", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

		// A system message parsed from JSON and passed in the object extra; the screen shows its
		// name as the title and its content as the body.
		MessBean mess = GsonUtils.getInstance().fromJson("{\"name\":\"系统通知\",\"content\":\"今晚系统升级\"}", MessBean.class);
		MessSystemActivity system = start(MessSystemActivity.class, new Intent().putExtra("object", mess));
		assertEquals("系统通知", text(system, R.id.app_title_context));
		assertEquals("今晚系统升级", text(system, R.id.tv_content));
	}

	@Test
	public void signInOnAnotherDeviceReturnsToLogin() {
		loginDoctor("13900000001"); // first: a member's home, still open, would hear it too
		signInElsewhere("d0001");
		loginMember("13800000001");
		signInElsewhere("m0001");
	}

	/** Another device signs in as identifier: the app says so and returns to the login screen. */
	private void signInElsewhere(String identifier) {
		// Signing a second manager in under the same identifier is what raises the forced-offline
		// dialog in the app.
		TIMManager other = device(identifier);
		// The dialog appears asynchronously; checking isShowing avoids reading one that was only
		// created.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您的账号已在其他设备登录，请重新登录", ((TextView) dialog.findViewById(R.id.tip_message)).getText().toString());
		// Confirming the tip must lead to LoginActivity, which follow asserts.
		dialog.findViewById(R.id.tip_confirm).performClick();
		follow(LoginActivity.class);
		// The other manager is signed out before the test goes on to the next account.
		other.logout();
	}

	/** Another device signed in as identifier. */
	private static TIMManager device(String identifier) {
		TIMUser user = new TIMUser();
		user.setIdentifier(identifier);
		TIMManager device = new TIMManager();
		// Both callbacks ignore the outcome, so a failed sign-in only shows up later as a wait
		// that runs out.
		device.login(0, user, "", new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {
			}

			@Override
			public void onSuccess() {
			}
		});
		return device;
	}

	private static void send(TIMManager device, String peer, String text) {
		// One text element in one message, sent in a one-to-one conversation with peer; the
		// callbacks ignore the result, so delivery is checked through the app's screens.
		TIMTextElem elem = new TIMTextElem();
		elem.setText(text);
		TIMMessage msg = new TIMMessage();
		msg.addElement(elem);
		device.getConversation(TIMConversationType.C2C, peer).sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int code, String desc) {
			}

			@Override
			public void onSuccess(TIMMessage sent) {
			}
		});
	}

	private static int count(ListView rows) {
		// Counts through the adapter, which also includes rows not yet laid out on screen.
		return rows.getAdapter().getCount();
	}
}
