/*
 * Runs a one-to-one chat with the peer named in the "userName" extra. The list holds messages
 * oldest first: initView loads the newest page, each pull-down puts the page before list.get(0) at
 * the front, a listener appends incoming messages from this peer, and sent messages are appended
 * once the send succeeds. Each change goes through showMessages, which redraws the list and
 * scrolls to a given position. The listener is added in initView and removed in onDestroy.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.adapter.ListViewAdapter;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.jincaozhongyi.interfaces.InitAdapterView;
import com.belriria.jincaozhongyi.tencent.EmojiUtil;
import com.belriria.jincaozhongyi.tencent.UserInfoManagerNew;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊：与对方（userName）的腾讯IM会话，下拉看更早的消息，发送文字（可含表情名）
 */
@ContentView(R.layout.chat_new_layout)
public class ChatNewActivity extends BaseActivity {

	public static final int CHATTYPE_C2C = 1;
	/**
	 * Number of messages requested per history page.
	 */
	private static final int MSG_PAGE = 20;

	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	@ViewInject(R.id.et_content)
	private EditText et_content;

	private TIMConversation conversation;
	private String faceUrl;
	/**
	 * Oldest first. Index 0 is the anchor for the next history page.
	 */
	private List<Object> list = new ArrayList<>();
	private ListViewAdapter adapter;

	// 本会话的新消息
	private TIMMessageListener msgListener = new TIMMessageListener() {
		@Override
		public boolean onNewMessages(List<TIMMessage> msgs) {
			for (TIMMessage msg : msgs) {
				// Messages from other peers are skipped here but still reach the other listeners,
				// because this one returns false.
				if (conversation.getPeer().equals(msg.getConversation().getPeer())) {
					list.add(msg);
					// Incoming messages are marked read while the chat is open, so this
					// conversation's unread count does not grow.
					conversation.setReadMessage();
					showMessages(list.size() - 1);
				}
			}
			return false;
		}
	};

	@Override
	protected void initHead() {
		setTitle(getIntent().getStringExtra("nickName"));
		setLeftBack();
	}

	@Override
	protected void initView() {
		if (EmojiUtil.getInstace().mEmojis.isEmpty()) {
			initEmoji();
		}
		faceUrl = getIntent().getStringExtra("faceUrl");
		conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C,
				getIntent().getStringExtra("userName"));
		// Opening the chat marks its existing messages as read.
		conversation.setReadMessage();
		adapter = new ListViewAdapter(list, new InitAdapterView() {
			@Override
			public View init(View view, Object object, int position) {
				TIMMessage msg = (TIMMessage) object;
				if (view == null) {
					view = LayoutInflater.from(ChatNewActivity.this).inflate(R.layout.app_font_set_item, null);
				}
				// 自己的消息在右，对方的在左
				boolean self = msg.isSelf();
				// Each row holds both layouts. Only the one matching the sender is shown, since
				// recycled rows may have shown the other.
				view.findViewById(R.id.my_ry).setVisibility(self ? View.VISIBLE : View.GONE);
				view.findViewById(R.id.nt_my_ry).setVisibility(self ? View.GONE : View.VISIBLE);
				// Your own avatar comes from the profile cache, and the peer's avatar comes from
				// the faceUrl extra.
				ImageLoaderUtils.getInstance().display(
						(ImageView) view.findViewById(self ? R.id.iv_avatar_right : R.id.iv_avatar_left),
						self ? UserInfoManagerNew.getInstance().getmMyFaceUrl() : faceUrl, R.drawable.default_member_photo);
				((TextView) view.findViewById(self ? R.id.tv_chatcontent_right : R.id.tv_chatcontent_left))
						.setText(EmojiUtil.getInstace().getMessageText(ChatNewActivity.this, msg));
				return view;
			}
		});
		listview.setAdapter(adapter);
		// Only pulling from the top is enabled, which loads history. The pull-up handler is left
		// empty.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getMessages();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		TIMManager.getInstance().addMessageListener(msgListener);
		getMessages();
	}

	/**
	 * 取比列表中最早一条更早的一页消息
	 */
	private void getMessages() {
		// The first load passes a null anchor. Later loads pass the oldest message in the list.
		conversation.getMessage(MSG_PAGE, list.isEmpty() ? null : (TIMMessage) list.get(0),
				new TIMValueCallBack<List<TIMMessage>>() {
					@Override
					public void onError(int code, String desc) {
						// The refresh spinner is also ended on error, so the pull gesture can be
						// used again.
						listview.onRefreshComplete();
					}

					@Override
					public void onSuccess(List<TIMMessage> msgs) {
						listview.onRefreshComplete();
						// 新的在前
						for (TIMMessage msg : msgs) {
							// Inserting each message at the front reverses the page. For example,
							// [m3, m2, m1] ends up at the start of the list as m1, m2, m3.
							list.add(0, msg);
						}
						// Scrolls to the last message of the page just added, which keeps the view
						// where the old and new messages meet.
						showMessages(msgs.size() - 1);
					}
				});
	}

	private void showMessages(int position) {
		adapter.notifyDataSetChanged();
		listview.getRefreshableView().setSelection(position);
	}

	@OnClick(R.id.btn_send)
	private void send(View view) {
		String text = et_content.getText().toString();
		// Whitespace-only input is ignored. Other input is sent untrimmed.
		if (text.trim().length() == 0) {
			return;
		}
		// The length limit applies to the untrimmed text.
		if (text.length() > Constant.MAX_TEXT_MSG_LENGTH) {
			AppCommonMethod.toast(getString(R.string.chat_too_long, Constant.MAX_TEXT_MSG_LENGTH));
			return;
		}
		TIMTextElem elem = new TIMTextElem();
		elem.setText(text);
		TIMMessage msg = new TIMMessage();
		msg.addElement(elem);
		conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int code, String desc) {
				AppCommonMethod.toast("发送失败:" + code + ":" + desc);
			}

			@Override
			public void onSuccess(TIMMessage msg) {
				// A message is appended only after the send succeeds. A failure shows the error
				// code and description instead.
				list.add(msg);
				showMessages(list.size() - 1);
			}
		});
		// The box is cleared right after the send starts, before its result is known.
		et_content.setText("");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the listener stops callbacks into this closed screen.
		TIMManager.getInstance().removeMessageListener(msgListener);
	}

	@Override
	protected void apiMessage(int what) {
	}
}
