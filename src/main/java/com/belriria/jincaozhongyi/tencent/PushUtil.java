/*
 * Posts a status-bar notification for an incoming IM message, titled with the sender's nickname
 * when the contact cache has one. PushNotify first makes sure the sender is in
 * UserInfoManagerNew's contact map, fetching the profile when needed. showNotification then builds
 * the text through EmojiUtil and posts it. Every post uses one notification id, so each replaces
 * the last, and pushNum counts them until resetPushNum sets it back to zero.
 */
package com.belriria.jincaozhongyi.tencent;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.utils.application.AppCore;
import com.tencent.TIMMessage;

/**
 * 新IM消息的状态栏通知，带未看消息数；声音、震动按系统设置（notification_flag）
 */
public class PushUtil {
	private static final int NOTIFY_ID = 1;
	private static final String CHANNEL_ID = "im_message";
	/**
	 * Static count shown as the notification number; each message adds one, and only resetPushNum
	 * lowers it.
	 */
	private static int pushNum = 0;

	public static void PushNotify(final TIMMessage msg, final Context context) {
		if (UserInfoManagerNew.getInstance().getContactsList().containsKey(msg.getSender())) {
			showNotification(msg, context);
			return;
		}
		// 联系人里没有的新对方：先取他的资料，通知的标题就是他的名字
		UserInfoManagerNew.getInstance().UpdateContactList(msg.getSender(), new Runnable() {
			@Override
			public void run() {
				showNotification(msg, context);
			}
		});
	}

	private static void showNotification(TIMMessage msg, Context context) {
		// Converted to a plain string, so emoji images become their bracketed names again in the
		// notification.
		String text = EmojiUtil.getInstace().getMessageText(context, msg).toString();
		String sender = msg.getSender();
		UserInfo userInfo = UserInfoManagerNew.getInstance().getContactsList().get(sender);
		if (userInfo != null && userInfo.getNick() != null) {
			sender = userInfo.getNick();
		}
		pushNum++;

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Android 8 and later need a channel; creating the same id again on later calls leaves
			// the existing channel in place.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// A tap reopens the class of the given context; CLEAR_TOP with SINGLE_TOP brings an
		// existing instance forward instead of stacking a new one.
		Intent intent = new Intent(context, context.getClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Sound and vibration defaults come from the saved NOTIFICATIONFLAG int, with all defaults
		// when unset; FLAG_IMMUTABLE is required for PendingIntents from Android 12.
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(sender)
				.setContentText(text)
				.setTicker(sender + ":" + text)
				.setNumber(pushNum)
				.setWhen(System.currentTimeMillis())
				.setDefaults(AppCore.getInstance().getSetting().getInt(Constant.NOTIFICATIONFLAG, Notification.DEFAULT_ALL))
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		// The id is always NOTIFY_ID, so each post replaces the previous notification rather than
		// adding one.
		manager.notify(NOTIFY_ID, builder.build());
	}

	public static void resetPushNum() {
		pushNum = 0;
	}
}
