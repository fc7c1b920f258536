/*
 * Lets the user pick one of six font scales and previews them in a chat-style list. initView reads
 * the stored "system_font_size" string, shows the matching check button and fills the list with
 * three sample messages drawn by an inline adapter. A tap on a size area hides every check, saves
 * the new scale through setFontSize and shows the tapped check. font_size keeps the value seen on
 * entry while new_font_size follows the last saved one, and the back button compares the two to
 * choose between closing this screen and reopening the main screen for the stored role.
 */
package com.belriria.jincaozhongyi.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.activity.doctor.DMainActivity;
import com.belriria.jincaozhongyi.adapter.ListViewAdapter;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.AppFontBean;
import com.belriria.jincaozhongyi.config.Application;
import com.belriria.jincaozhongyi.interfaces.InitAdapterView;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.belriria.utils.widgets.imageview.CircleImageView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.app_font_set_layout)
public class AppFontSetActicity extends BaseActivity {
	
	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	
	//标题,
	@ViewInject(R.id.app_title_context)
	private TextView tvTitle;
	
	@ViewInject(R.id.font_img_btn_1)
	private ImageButton font_img_btn_1;
	
	@ViewInject(R.id.font_img_btn_2)
	private ImageButton font_img_btn_2;
	
	@ViewInject(R.id.font_img_btn_3)
	private ImageButton font_img_btn_3;
	
	@ViewInject(R.id.font_img_btn_4)
	private ImageButton font_img_btn_4;
	
	@ViewInject(R.id.font_img_btn_5)
	private ImageButton font_img_btn_5;
	
	@ViewInject(R.id.font_img_btn_6)
	private ImageButton font_img_btn_6;
	
	/**
	 * Rows for the preview list; each is an AppFontBean whose isMy flag picks the right-hand (own)
	 * or left-hand bubble.
	 */
	private List<Object> list = new ArrayList<Object>();
	private ListViewAdapter adapter;
	
	/**
	 * Scale string read when the screen opens and not changed afterward, so it is the baseline the
	 * back button compares against.
	 */
	private String font_size;
	/**
	 * Scale string last written by setFontSize, starting equal to font_size; e.g. opening at "1.0"
	 * and tapping size_4 makes it "1.2".
	 */
	private String new_font_size;
	/**
	 * Stored role: "member" selects the member avatar and MainActivity, and any other value, null
	 * included, selects the doctor path.
	 */
	private String member_or_doctor;
	@OnClick({ R.id.size_1, R.id.size_2, R.id.size_3,  R.id.size_4, R.id.size_5,R.id.size_6 })
	private void selectClick(View v) {
		resetButton();
		switch (v.getId()) {
		case R.id.size_1:
			setFontSize(1);
			this.font_img_btn_1.setVisibility(View.VISIBLE);
			break;
		case R.id.size_2:
			setFontSize(2);
			this.font_img_btn_2.setVisibility(View.VISIBLE);
			break;
		case R.id.size_3:
			setFontSize(3);
			this.font_img_btn_3.setVisibility(View.VISIBLE);
			break;
		case R.id.size_4:
			setFontSize(4);
			this.font_img_btn_4.setVisibility(View.VISIBLE);
			break;
		case R.id.size_5:
			setFontSize(5);
			this.font_img_btn_5.setVisibility(View.VISIBLE);
			break;
		case R.id.size_6:
			setFontSize(6);
			this.font_img_btn_6.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void initHead() {
		setTitle("字体大小");
		setLeftBtn(R.id.btn_left, R.drawable.left_back, "", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideKeyboard();
				// An unchanged scale just closes this screen; a changed one opens the main screen
				// for the stored role and calls killAllToLoginActivity with that same class.
				if (font_size.equals(new_font_size)) {
					AppManager.getInstance().killActivity(AppFontSetActicity.this);
				} else {
					if ("member".equals(member_or_doctor)) {
						AppCore.getInstance().openActivity(MainActivity.class);
						AppManager.getInstance().killAllToLoginActivity(MainActivity.class);
					} else {
						AppCore.getInstance().openActivity(DMainActivity.class);
						AppManager.getInstance().killAllToLoginActivity(DMainActivity.class);
					}
					
				}
				
				
				
			}
		});
	}

	@Override
	protected void initView() {
		// Read before the adapter is built because the item view checks it to choose which profile
		// supplies the right-hand avatar.
		member_or_doctor= AppCore.getInstance().getSetting().getString("member_or_doctor", null);
		
		AppFontBean app_font_0= new AppFontBean();
		app_font_0.setMessage("预览字体大小");
		app_font_0.setMy(true);
		list.add(app_font_0);
		
		AppFontBean app_font_1 = new AppFontBean();
		app_font_1.setMessage("点击下面对应的位置,可设置字体大小");
		app_font_1.setMy(false);
		list.add(app_font_1);
		
		AppFontBean app_font_2 = new AppFontBean();
		app_font_2.setMessage("设置后,会改变聊天、开发等节目字体的大小,如果在使用过程中存在的问题或意见,可以反馈给示例团队");
		app_font_2.setMy(false);
		list.add(app_font_2);
		
		adapter = new ListViewAdapter(list, new InitAdapterView() {
			
			@Override
			public View init(View view, Object object,int position) {
				final AppFontBean bean = (AppFontBean)object;
				// Inflates a new item view on every call and ignores the view argument, so no row
				// view is reused.
				View convertView = LayoutInflater.from(AppFontSetActicity.this).inflate(R.layout.app_font_set_item, null);
				
				final RelativeLayout my_ry = convertView.findViewById(R.id.my_ry);
				final CircleImageView iv_avatar_right = convertView.findViewById(R.id.iv_avatar_right);
				final TextView tv_chatcontent_right = convertView.findViewById(R.id.tv_chatcontent_right);
				

				final RelativeLayout nt_my_ry = convertView.findViewById(R.id.nt_my_ry);
				final CircleImageView iv_avatar_left = convertView.findViewById(R.id.iv_avatar_left);
				final TextView tv_chatcontent_left = convertView.findViewById(R.id.tv_chatcontent_left);
				
				// Only one of the two bubble containers shows per row: own messages on the right
				// with the user's head image (default photo as placeholder), others on the left
				// with the launcher icon.
				if(bean.isMy()) {
					//当前发送消息是自己
					my_ry.setVisibility(View.VISIBLE);
					nt_my_ry.setVisibility(View.GONE);
					if ("member".equals(member_or_doctor)) {
						ImageLoaderUtils.getInstance().display(iv_avatar_right
								, AppCommonMethod.getMemberBean().getHeadPath()
								, R.drawable.default_member_photo);
					} else {
						ImageLoaderUtils.getInstance().display(iv_avatar_right
								, AppCommonMethod.getDoctorBean().getHeadPath()
								, R.drawable.default_member_photo);
					}
					
					tv_chatcontent_right.setText(bean.getMessage());
					
				}else{
					//当前接受消息不是自己
					my_ry.setVisibility(View.GONE);
					nt_my_ry.setVisibility(View.VISIBLE);
					iv_avatar_left.setImageResource(R.drawable.ic_launcher);
					tv_chatcontent_left.setText(bean.getMessage());
				}
				return convertView;
			}
		});
		
		// Pulling is turned off; the list serves only as a static preview.
		listview.setMode(PullToRefreshBase.Mode.DISABLED);
		listview.setAdapter(adapter);
		
		// Hides all six checks before the stored scale picks the one to show.
		resetButton();
		
		// Both fields start from the same stored value, "1.0" when none is stored, so the back
		// button sees no change until a size is tapped.
		font_size = AppCore.getInstance().getSetting().getString("system_font_size", "1.0");
		new_font_size = AppCore.getInstance().getSetting().getString("system_font_size", "1.0");
		// The six known strings map to buttons 1 to 6 in the same order as setFontSize; any other
		// string, e.g. "1.1", falls back to button 3, the "1.0" mark.
		if ("0.8".equals(font_size)) {
			this.font_img_btn_1.setVisibility(View.VISIBLE);
		} else if ("0.9".equals(font_size)) {
			this.font_img_btn_2.setVisibility(View.VISIBLE);
		} else if ("1.0".equals(font_size)) {
			this.font_img_btn_3.setVisibility(View.VISIBLE);
		} else if ("1.2".equals(font_size)) {
			this.font_img_btn_4.setVisibility(View.VISIBLE);
		} else if ("1.3".equals(font_size)) {
			this.font_img_btn_5.setVisibility(View.VISIBLE);
		}else if ("1.5".equals(font_size)) {
			this.font_img_btn_6.setVisibility(View.VISIBLE);
		} else {
			this.font_img_btn_3.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void apiMessage(int responseCode) {
		
	}
	
	
	/**
	 * Uses INVISIBLE rather than GONE, so each check keeps its layout space and the row does not
	 * shift when one is shown.
	 */
	private void resetButton() {
		this.font_img_btn_1.setVisibility(View.INVISIBLE);
		this.font_img_btn_2.setVisibility(View.INVISIBLE);
		this.font_img_btn_3.setVisibility(View.INVISIBLE);
		this.font_img_btn_4.setVisibility(View.INVISIBLE);
		this.font_img_btn_5.setVisibility(View.INVISIBLE);
		this.font_img_btn_6.setVisibility(View.INVISIBLE);
	}


	/**
	 * Stores the scale for index 1 to 6 (0.8, 0.9, 1.0, 1.2, 1.3, 1.5), or "1.0" for any other
	 * index, then asks Application to apply the font size and refreshes the title and list.
	 */
	private void setFontSize(int size) {
		
		switch (size) {
		case 1:
			AppCore.getInstance().getSetting().putString("system_font_size", "0.8");
			break;
		case 2:
			AppCore.getInstance().getSetting().putString("system_font_size", "0.9");
			break;
		case 3:
			AppCore.getInstance().getSetting().putString("system_font_size", "1.0");
			break;
		case 4:
			AppCore.getInstance().getSetting().putString("system_font_size", "1.2");
			break;
		case 5:
			AppCore.getInstance().getSetting().putString("system_font_size", "1.3");
			break;
		case 6: 
			AppCore.getInstance().getSetting().putString("system_font_size", "1.5");
			break;
		default:
			AppCore.getInstance().getSetting().putString("system_font_size", "1.0");
			break;
		}
		// Re-read from the setting rather than set from the switch, so new_font_size matches what
		// was stored.
		new_font_size = AppCore.getInstance().getSetting().getString("system_font_size", "1.0");
		//重新设置大小;
		Application.getInstance().setFontSize();
		
		//重新刷新界面;
		tvTitle.invalidate();
		// Rebinds the three preview rows, which the adapter inflates anew.
		adapter.notifyDataSetChanged();
	}

}
