/*
 * Lists recent IM conversations, with one row per peer showing its latest message, newest first.
 * onResume rebuilds the list by asking each conversation for its last message. Those asynchronous
 * answers, and new messages pushed in from DMainActivity's listener, all go through ProcessNewMsg,
 * which drops the peer's old row and inserts the new message by timestamp. Names and avatars come
 * from the contact cache, with the peer id as the fallback name, and tapping a row opens the chat
 * with that peer.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.adapter.ListViewAdapter;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.interfaces.InitAdapterView;
import com.belriria.jincaozhongyi.tencent.EmojiUtil;
import com.belriria.jincaozhongyi.tencent.UserInfo;
import com.belriria.jincaozhongyi.tencent.UserInfoManagerNew;
import com.belriria.utils.image.ImageLoaderUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近联系人：每个腾讯IM会话一行（对方的名字和头像、最后一条消息、未读数），最新的在前；点一行进入聊天
 */
@ContentView(R.layout.app_recent_layout)
public class AppRecentActivity extends BaseActivity {

	@ViewInject(R.id.listview)
	private ListView listview;

	// 每个会话的最后一条消息
	private List<Object> list = new ArrayList<>();
	/**
	 * Wraps list directly, so every change to list is followed by notifyDataSetChanged.
	 */
	private ListViewAdapter adapter;

	@Override
	protected void initHead() {
		setTitle(R.string.recent_title);
		setLeftBack();
	}

	@Override
	protected void initView() {
		adapter = new ListViewAdapter(list, new InitAdapterView() {
			@Override
			public View init(View view, Object object, int position) {
				// Recycled rows are reused, and a new row is inflated only when none is passed in.
				if (view == null) {
					view = LayoutInflater.from(AppRecentActivity.this).inflate(R.layout.app_recent_item, null);
				}
				TIMMessage msg = (TIMMessage) object;
				TIMConversation conversation = msg.getConversation();
				ImageLoaderUtils.getInstance().display((ImageView) view.findViewById(R.id.iv_image),
						getFaceUrl(conversation.getPeer()), R.drawable.default_member_photo);
				((TextView) view.findViewById(R.id.tv_name)).setText(getNick(conversation.getPeer()));
				((TextView) view.findViewById(R.id.tv_content))
						.setText(EmojiUtil.getInstace().getMessageText(AppRecentActivity.this, msg));
				TextView tv_unread = (TextView) view.findViewById(R.id.tv_unread);
				// The unread badge is hidden at zero and shows the count otherwise.
				tv_unread.setVisibility(conversation.getUnreadMessageNum() > 0 ? View.VISIBLE : View.GONE);
				tv_unread.setText(conversation.getUnreadMessageNum() + "");
				return view;
			}
		});
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String peer = ((TIMMessage) adapter.getItem(position)).getConversation().getPeer();
				goToChatActivity(peer, getFaceUrl(peer), getNick(peer));
			}
		});
		// The emoji table is loaded once per process, when it is still empty, so message text can
		// be rendered with emoji.
		if (EmojiUtil.getInstace().mEmojis.isEmpty()) {
			initEmoji();
		}
	}

	// 对方的名字和头像取自联系人，不知道名字时显示帐号
	private String getNick(String peer) {
		UserInfo user = UserInfoManagerNew.getInstance().getContactsList().get(peer);
		// Falls back to the peer id when the contact is unknown or has no nickname.
		return user == null || user.getNick() == null ? peer : user.getNick();
	}

	private String getFaceUrl(String peer) {
		UserInfo user = UserInfoManagerNew.getInstance().getContactsList().get(peer);
		// Null when the peer is not in the contact cache.
		return user == null ? null : user.getFaceUrl();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadRecentContent();
	}

	/**
	 * 重新取各会话的最后一条消息
	 */
	public void loadRecentContent() {
		// Clearing first means rows reappear one by one as each conversation's callback arrives.
		list.clear();
		adapter.notifyDataSetChanged();
		long count = TIMManager.getInstance().getConversationCount();
		for (long i = 0; i < count; i++) {
			// The conversation count is read once, and each conversation is asked for a single
			// message.
			TIMManager.getInstance().getConversationByIndex(i).getMessage(1, null,
					new TIMValueCallBack<List<TIMMessage>>() {
						@Override
						public void onError(int code, String desc) {
						}

						@Override
						public void onSuccess(List<TIMMessage> msgs) {
							// A conversation with no messages produces no row.
							if (!msgs.isEmpty()) {
								ProcessNewMsg(msgs.get(0));
							}
						}
					});
		}
	}

	/**
	 * 新消息成为它的会话的最后一条，这一行按时间排到最新的位置
	 */
	public void ProcessNewMsg(TIMMessage msg) {
		String peer = msg.getConversation().getPeer();
		// Removes this peer's existing row, if there is one, so the list keeps at most one row per
		// peer.
		for (int i = 0; i < list.size(); i++) {
			if (((TIMMessage) list.get(i)).getConversation().getPeer().equals(peer)) {
				list.remove(i);
				break;
			}
		}
		int i = 0;
		// Skips only the rows that are strictly newer. Example: timestamps [300, 200, 100] and a
		// new message at 200 give index 1, so the new row goes ahead of the older row with the
		// same time.
		while (i < list.size() && ((TIMMessage) list.get(i)).timestamp() > msg.timestamp()) {
			i++;
		}
		list.add(i, msg);
		adapter.notifyDataSetChanged();
		// Unknown peers are fetched into the contacts. The callback then redraws the list so the
		// row can switch from the peer id to the name.
		if (!UserInfoManagerNew.getInstance().getContactsList().containsKey(peer)) {
			// 联系人里没有的新对方：取到他的资料后这一行显示他的名字
			UserInfoManagerNew.getInstance().UpdateContactList(peer, new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	protected void apiMessage(int what) {
	}
}
