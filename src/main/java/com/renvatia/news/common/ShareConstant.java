/*
 * The constructor stores everything to share, and showshare opens a ShareDialog with this object
 * as its listener. onPlatformClick dismisses the dialog and maps the tapped row id either to a
 * share platform or to the clipboard. mShareDialog is set only in showshare, so showshare must run
 * before onPlatformClick.
 */
package com.renvatia.news.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.renvatia.news.R;
import com.renvatia.news.activity.dialog.ShareDialog;
import com.renvatia.news.interfaces.OnSharePlatformClick;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Shows the share sheet. A platform row hands title, text, url and picture to the share service;
 * the copy-link row puts the url on the clipboard and tells the caller through coplink.
 */
public class ShareConstant implements OnSharePlatformClick {

	/**
	 * Callback for the copy-link row; onPlatformClick always passes it 1.
	 */
	public interface coplink {
		void setlink(int tag);
	}

	private Activity mActivity;
	private UMSocialService mController;
	private String mTitle, mText, mUrl, mImage;
	private coplink mCoplink;
	/**
	 * Created anew by every showshare call; onPlatformClick dismisses the most recent one.
	 */
	private ShareDialog mShareDialog;

	public ShareConstant(Activity activity, UMSocialService controller, String title, String text, String url,
			coplink link, String image) {
		mActivity = activity;
		mController = controller;
		mTitle = title;
		mText = text;
		mUrl = url;
		mCoplink = link;
		mImage = image;
	}

	public void showshare() {
		mShareDialog = new ShareDialog(mActivity);
		mShareDialog.setOnPlatformClickListener(this);
		mShareDialog.show();
	}

	@Override
	public void onPlatformClick(int id) {
		// Dismisses before acting, so the sheet closes even when an unknown id falls through to
		// default.
		mShareDialog.dismiss();
		switch (id) {
		case R.id.ly_share_weichat:
			share(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.ly_share_weichat_circle:
			share(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.ly_share_qq:
			share(SHARE_MEDIA.QQ);
			break;
		case R.id.ly_share_qqzone:
			share(SHARE_MEDIA.QZONE);
			break;
		case R.id.ly_share_sina:
			share(SHARE_MEDIA.SINA);
			break;
		case R.id.ly_share_copy_link:
			ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			// The title becomes the clip label and the url becomes the copied text.
			clipboard.setPrimaryClip(ClipData.newPlainText(mTitle, mUrl));
			Toast.makeText(mActivity, "链接已复制", Toast.LENGTH_SHORT).show();
			// Called without a null check, so the copy-link row needs a non-null link passed to
			// the constructor.
			mCoplink.setlink(1);
			break;
		default:
			break;
		}
	}

	private void share(SHARE_MEDIA platform) {
		// All five platforms receive the same title, text, url and image; only the platform
		// differs.
		mController.postShare(mActivity, platform, mTitle, mText, mUrl, mImage);
	}
}
