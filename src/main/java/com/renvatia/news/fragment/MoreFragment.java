/*
 * Shows the account page: avatar, nickname, a red dot for stored messages, and rows for messages,
 * dynamics, sharing, settings, about and logout. init binds the views and paints them from the
 * login state held by AppContext. onCreateView then registers a receiver that keeps the views in
 * step with login, logout, avatar and message broadcasts. Clicks that need an account first open
 * the login screen for a result, and onActivityResult repaints the profile when the result code is
 * 99. After onDestroyViewLazy or onDestroy, the next lazy resume finishes the host activity.
 */
package com.renvatia.news.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvatia.news.AppContext;
import com.renvatia.news.R;
import com.renvatia.news.activity.AboutUsActivity;
import com.renvatia.news.activity.LoginActivity;
import com.renvatia.news.activity.MainActivity;
import com.renvatia.news.activity.MyPublishDynamicActivity;
import com.renvatia.news.api.TestActivity;
import com.renvatia.news.activity.dialog.ExitLoginDialog;
import com.renvatia.news.activity.dialog.ShareAppDialog;
import com.renvatia.news.bean.MyMessageBean;
import com.renvatia.news.bean.UserBean;
import com.renvatia.news.common.Constant;
import com.renvatia.news.common.UIHelper;
import com.renvatia.news.interfaces.OnSharePlatformClick;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.Tools;
import com.renvatia.news.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends MessageListFragment implements
		View.OnClickListener {
	private LinearLayout view_about;
	private ImageView more_redcircle;
	private TextView mText_NickName;
	private Button btn_more;
	private RelativeLayout mRela_MyDynamic, mRela_Message, mRela_Share, mRela_Setting,
			mRela_AbousUs, mRela_OutLogin;
	private CircleImageView mCircl_Face;
	private AppContext mAppcontext;
	private SettingHelper mSettingHelper;
	private UserBean userBean;

	private DisplayImageOptions options;
	/**
	 * Request codes for the three screens started for a result; onActivityResult tells the replies
	 * apart by these values.
	 */
	private int loginRequest = 100;
	private int My_Dynamic = 101;
	private boolean isfirst = false;
	private int showaboutus = 102;
	/**
	 * Stored messages as last read through Tools; a non-empty list shows the red dot, and logout
	 * replaces it with an empty list.
	 */
	private List<MyMessageBean> myMessageBeanList;

	private ImageLoader mImageLoader;

	/**
	 * Dispatches on the "msg" extra of BROAD_CAST. Login refreshes the profile views, logout hides
	 * the red dot and drops the messages, an avatar update reloads the avatar, and Alert_Msg
	 * rereads stored messages to toggle the red dot.
	 */
	private BroadcastReceiver myreceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getStringExtra("msg");
			Log.d("action", "" + action);
			if (action == null || action.equals("")) {
				return;
			} else if (action.equals(Constant.LOGIN_USER) || action.equals(Constant.LOGOUT_USER)) {

				// Only a non-null user repaints; a login broadcast while AppContext has no user
				// leaves the views as they were.
				if (action.equals(Constant.LOGIN_USER)) {
					userBean = mAppcontext.getuserInfo();
					if (userBean != null) {
						mRela_OutLogin.setVisibility(View.VISIBLE);
						mImageLoader.displayImage(userBean.getAvatarpic(),
								mCircl_Face, options);
						mText_NickName.setText(userBean.getUsername());
						 view_about.setVisibility(View.VISIBLE);
					}

				} else if (action.equals(Constant.LOGOUT_USER)) {
					// This branch only hides the dot and drops the messages; the logout click
					// handler resets the avatar and the name.
					more_redcircle.setVisibility(View.GONE);
					myMessageBeanList=new ArrayList<MyMessageBean>();

				}
			} else if (action.equals(Constant.UPdate_Avater)) {
				// Uses the userBean last read in this fragment instead of asking AppContext again,
				// and does nothing when no user has been read.
				if (userBean != null) {
					mImageLoader.displayImage(userBean.getAvatarpic(),
							mCircl_Face, options);

				}
			} else if (action.equals(Constant.Alert_Msg)) {
				myMessageBeanList = Tools.getfromJsonMyMessage(mActivity);
				if (myMessageBeanList != null && myMessageBeanList.size() > 0) {
					more_redcircle.setVisibility(View.VISIBLE);
				}else {
					more_redcircle.setVisibility(View.GONE);
				}
				

			}

		}
	};

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflating with a null root means the layout's own root layout params are not resolved
		// against a parent.
		View view = inflater.inflate(R.layout.more_layout, null);
		init(view);
		// Registered with the views that the receiver sets; onDestroyViewLazy unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.BROAD_CAST);
		mActivity.registerReceiver(myreceiver, filter);
		return view;

	}

	/**
	 * Analytics page timing: onPageEnd here pairs with onPageStart in onResumeLazy under the same
	 * page name.
	 */
	@Override
	protected void onPauseLazy() {
		super.onPauseLazy();
		MobclickAgent.onPageEnd("MainActivity");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	/**
	 * Called from outside to show the dot; the null check covers a call made before init has bound
	 * the view.
	 */
	public void setredcircle() {
		if (more_redcircle != null) {
			more_redcircle.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	protected void init(View view) {
		btn_more=(Button)view.findViewById(R.id.morebtn);
		mAppcontext = AppContext.getInstance();
		mImageLoader = ImageLoader.getInstance();
		view_about=(LinearLayout)view.findViewById(R.id.more_layoutabout);
		mRela_MyDynamic = (RelativeLayout) view
				.findViewById(R.id.morelayout_reldynamic);
		mRela_Message = (RelativeLayout) view
				.findViewById(R.id.morelayout_relamessage);
		mRela_Share = (RelativeLayout) view
				.findViewById(R.id.morelayout_relshare);
		mRela_Setting = (RelativeLayout) view
				.findViewById(R.id.morelayout_relsetting);
		mRela_AbousUs = (RelativeLayout) view
				.findViewById(R.id.morelayout_relaboutus);
		mRela_OutLogin = (RelativeLayout) view
				.findViewById(R.id.morelayout_reloutlogin);
		mCircl_Face = (CircleImageView) view
				.findViewById(R.id.morelayout_userface);
		mText_NickName = (TextView) view
				.findViewById(R.id.morelayout_nickname);
		more_redcircle=(ImageView)view.findViewById(R.id.morelayout_circlere);
		// Reads the stored messages so the dot matches them before any broadcast arrives; a null
		// or empty list hides it.
		myMessageBeanList = Tools.getfromJsonMyMessage(mActivity);
		if (myMessageBeanList != null && myMessageBeanList.size() > 0) {
			more_redcircle.setVisibility(View.VISIBLE);
		}else {
			more_redcircle.setVisibility(View.GONE);
		}
		// A missing, empty or failing avatar URL falls back to menu_userface; RGB_565 and
		// in-sample scaling keep the bitmap small, and loaded images are cached on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.menu_userface)
				.showImageForEmptyUri(R.drawable.menu_userface)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.menu_userface)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc(true)
				.build();

		boolean islogin = mAppcontext.isIslogin();

		// Logged in with a null user leaves the views as inflated; logged out resets them and
		// clears the stored messages.
		if (islogin) {
			userBean = mAppcontext.getuserInfo();
			if (userBean != null) {
				mRela_OutLogin.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(userBean.getAvatarpic(), mCircl_Face,
						options);
				mText_NickName.setText(userBean.getUsername());
				view_about.setVisibility(View.VISIBLE);
			}

		} else {
			mRela_OutLogin.setVisibility(View.GONE);
			mText_NickName.setText(mActivity.getResources().getString(
					R.string.personmessage_nickname));
			// The cast requires menu_userface to be a bitmap drawable; any other drawable type
			// throws ClassCastException here.
			Drawable d = getResources().getDrawable(R.drawable.menu_userface);
			BitmapDrawable bd = (BitmapDrawable) d;
			Bitmap bm = bd.getBitmap();
			mCircl_Face.setImageBitmap(bm);
			// Both the stored list and the field are reset to empty, so the dot stays hidden while
			// logged out.
			Tools.setJsonStringByMyMessage(mActivity, new ArrayList<MyMessageBean>());
			myMessageBeanList = new ArrayList<MyMessageBean>();
			more_redcircle.setVisibility(View.GONE);
			view_about.setVisibility(View.GONE);
		}
		// Every row, the avatar and the test button go to onClick, which switches on the view id.
		mRela_Message.setOnClickListener(this);
		mRela_MyDynamic.setOnClickListener(this);
		mRela_Share.setOnClickListener(this);
		mRela_Setting.setOnClickListener(this);
		mRela_AbousUs.setOnClickListener(this);
		mRela_OutLogin.setOnClickListener(this);
		mCircl_Face.setOnClickListener(this);
		btn_more.setOnClickListener(this);
	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		if (isfirst) {
			if (mActivity != null) {
				mActivity.finish();
			}
		}
		MobclickAgent.onPageStart("MainActivity");

	}

	@Override
	public void onClick(View v) {
		// A fresh Intent per click; each branch that starts an activity sets its own target class.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.morelayout_userface:
			// Logged in opens the person screen directly; otherwise login is started with
			// loginRequest so that its result can repaint the profile.
			boolean islogin = mAppcontext.isIslogin();
			if (islogin) {
				UIHelper.showPersonMessage(mActivity);
			} else {
				intent.setClass(mActivity, LoginActivity.class);
				startActivityForResult(intent, loginRequest);

			}
			break;
		// Casting to MainActivity requires the fragment to be hosted by that activity.
		case R.id.morelayout_reldynamic:
			//点击了我的动态 结束小红点
			if (mActivity!=null) {
				((MainActivity) mActivity).hideAlertMsg();
			}
			
			// Logged in: the messages are read, the dot is hidden and the "mymessagelist" setting
			// is emptied before the list goes to MyPublishDynamicActivity as an extra. Logged out:
			// login is started with My_Dynamic, and onActivityResult opens the same screen after a
			// result of 99.
			if (mAppcontext.isIslogin()) {
				myMessageBeanList = Tools.getfromJsonMyMessage(mActivity);
				more_redcircle.setVisibility(View.GONE);
				mSettingHelper.setEditor(mActivity, "mymessagelist","");
				// The cast requires the list Tools returns to be Serializable, or it throws
				// ClassCastException.
				intent.putExtra("mymessage", (Serializable)myMessageBeanList);
				intent.setClass(mActivity, MyPublishDynamicActivity.class);
				mActivity.startActivity(intent);
			} else {
				intent.setClass(mActivity, LoginActivity.class);
				startActivityForResult(intent, My_Dynamic);
			}

			break;

		case R.id.morelayout_relshare:
			ShareAppDialog shareAppDialog= new ShareAppDialog(mActivity,
					R.style.zy_common_market_dialog);
			shareAppDialog
					.getWindow();
			// Back and a touch outside both dismiss the share dialog.
			shareAppDialog.setCancelable(true);
			shareAppDialog.setCanceledOnTouchOutside(true);
			shareAppDialog.show();
			break;
		case R.id.morelayout_relsetting:
			UIHelper.showSetting(mActivity);

			break;

		case R.id.morelayout_relaboutus:
			intent.setClass(mActivity, AboutUsActivity.class);
			// Started for a result: 99 repaints the profile as after a login, and 98 finishes the
			// host activity.
			startActivityForResult(intent, showaboutus);

			break;
		// 退出登录
		case R.id.morelayout_reloutlogin:
			final ExitLoginDialog mExitLoginDialog = new ExitLoginDialog(
					mActivity, R.style.Transparent);
			mExitLoginDialog.setOnPlatformClickListener(new OnSharePlatformClick() {

				@Override
				public void onPlatformClick(int id) {
					switch (id) {
					// The LOGOUT_USER broadcast also reaches this fragment's own receiver, which
					// hides the dot and drops the list; the rest of this branch ends the session
					// and resets the avatar, name, logout row and stored message setting.
					case R.id.outlogin_button_left:
						Tools.sendbroadcast(mActivity, Constant.LOGOUT_USER,
								"", "");

						mExitLoginDialog.dismiss();
						mAppcontext.logout();

						mRela_OutLogin.setVisibility(View.GONE);
						Drawable d = getResources().getDrawable(
								R.drawable.menu_userface);
						BitmapDrawable bd = (BitmapDrawable) d;
						Bitmap bm = bd.getBitmap();
						mCircl_Face.setImageBitmap(bm);
						mText_NickName.setText(mActivity.getResources()
								.getString(R.string.personmessage_nickname));
						more_redcircle.setVisibility(View.GONE);
						mSettingHelper.setEditor(mActivity, "mymessagelist","");
						break;
					case R.id.outlogin_button_right:
						// 取消退出登录
						mExitLoginDialog.dismiss();
						break;
					}

				}
			});
			mExitLoginDialog.show();
			break;
			// Opens TestActivity directly, with no result expected.
			case R.id.morebtn:
				startActivity(new Intent(mActivity,TestActivity.class));
				break;
				
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 99 with a matching request repaints; any other code leaves the views
		// alone, except 98 from the about screen.
		if (requestCode == loginRequest && resultCode == 99) {
			userBean = mAppcontext.getuserInfo();
			// Both a stored user and the login flag must hold; otherwise the default avatar is set
			// as a background and the name is reset.
			if (userBean != null && mAppcontext.isIslogin()) {
				mImageLoader.displayImage(userBean.getAvatarpic(), mCircl_Face,
						options);
				mText_NickName.setText(userBean.getUsername());
				mRela_OutLogin.setVisibility(View.VISIBLE);
				view_about.setVisibility(View.VISIBLE);
				Tools.sendbroadcast(mActivity, Constant.LOGIN_USER, "", "");
			} else {
				mCircl_Face.setBackgroundResource(R.drawable.menu_userface);
				mText_NickName.setText(mActivity.getResources().getString(
						R.string.personmessage_nickname));
				view_about.setVisibility(View.GONE);
			}

		} else if (requestCode == My_Dynamic && resultCode == 99) {

			// Same repaint as after a login, then the tap on the dynamics row that needed a login
			// continues: the dot is hidden, the setting emptied and the message list sent to
			// MyPublishDynamicActivity.
			userBean = mAppcontext.getuserInfo();
			if (userBean != null && mAppcontext.isIslogin()) {
				mImageLoader.displayImage(userBean.getAvatarpic(), mCircl_Face,
						options);
				mText_NickName.setText(userBean.getUsername());
				mRela_OutLogin.setVisibility(View.VISIBLE);
				view_about.setVisibility(View.VISIBLE);
				Tools.sendbroadcast(mActivity, Constant.LOGIN_USER, "", "");
				myMessageBeanList = Tools.getfromJsonMyMessage(mActivity);
				more_redcircle.setVisibility(View.GONE);
				Intent intent = new Intent();
				mSettingHelper.setEditor(mActivity, "mymessagelist","");
				intent.putExtra("mymessage", (Serializable)myMessageBeanList);
				intent.setClass(mActivity, MyPublishDynamicActivity.class);
				mActivity.startActivity(intent);
				
			} else {
				mCircl_Face.setBackgroundResource(R.drawable.menu_userface);

				mText_NickName.setText(mActivity.getResources().getString(
						R.string.personmessage_nickname));
				view_about.setVisibility(View.GONE);
			}

		} else if (requestCode == showaboutus && resultCode == 99) {

			userBean = mAppcontext.getuserInfo();
			if (userBean != null && mAppcontext.isIslogin()) {
				mImageLoader.displayImage(userBean.getAvatarpic(), mCircl_Face,
						options);
				mText_NickName.setText(userBean.getUsername());
				mRela_OutLogin.setVisibility(View.VISIBLE);
				view_about.setVisibility(View.VISIBLE);
				Tools.sendbroadcast(mActivity, Constant.LOGIN_USER, "", "");
			} else {
				mCircl_Face.setBackgroundResource(R.drawable.menu_userface);

				mText_NickName.setText(mActivity.getResources().getString(
						R.string.personmessage_nickname));
				view_about.setVisibility(View.GONE);
			}

		} else if (requestCode == showaboutus && resultCode == 98) {
			mActivity.finish();
		}
	}

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		// Pairs with the registration in onCreateView. isfirst makes a later resume finish the
		// activity.
		mActivity.unregisterReceiver(myreceiver);
		isfirst=true;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		isfirst=true;
	}

}
