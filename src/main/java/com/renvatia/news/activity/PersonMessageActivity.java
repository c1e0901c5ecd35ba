/*
 * Shows the signed-in user's avatar and nickname, and lets the user replace the avatar with a
 * camera shot or a picked image. A chosen path goes from onActivityResult to a worker thread that
 * copies and compresses the image into a local folder. The thread posts a Message to handler,
 * which starts the upload through ApiClient. The reply arrives at requestObjectSuccess or
 * requestFailure, which close the shared progress dialog check. mPhotoPath carries the image path
 * through every stage and is kept in the saved instance state.
 */
package com.renvatia.news.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.news.AppContext;
import com.renvatia.news.R;
import com.renvatia.news.activity.dialog.AvaterDialog;
import com.renvatia.news.activity.dialog.LightProgressDialog;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.base.BaseActivity;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.bean.UserBean;
import com.renvatia.news.common.Constant;
import com.renvatia.news.common.StringUtils;
import com.renvatia.news.interfaces.OnSharePlatformClick;
import com.renvatia.news.util.Tools;
import com.renvatia.news.util.VolleyImageUtils;
import com.renvatia.news.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.List;

public class PersonMessageActivity extends BaseActivity implements View.OnClickListener, ApiClient.HttpResponseListener {
	private RelativeLayout mRelative_face;
	private RelativeLayout mRelative_nickname;
	private RelativeLayout mRelative_updatepwd;
	private Handler handler;
	private CircleImageView mUserface;
	private TextView mUsernickname;
	/**
	 * Request codes are 99 for the camera, 100 for the picker below KitKat and 101 for KitKat and
	 * later; PhotoAlbum_CODE (98) only picks the worker thread's mode.
	 */
	private int Camera_CODE = 99;
	private int Album_code = 100;
	private int SELECT_PIC_KITKAT = 101;
	private AvaterDialog avaterDialog;
	/**
	 * Holds the camera target or the picked file first, is then overwritten with the compressed
	 * copy's path, and is what handler finally uploads.
	 */
	private String mPhotoPath;
	private int PhotoAlbum_CODE = 98;
	private Uri imageUri;
	private String outpath;
	private Bitmap imgbitmap;
	private DisplayImageOptions options;
	private AppContext mAppconext;
	private UserBean mUserBean;
	/**
	 * Screen size in pixels, passed to VolleyImageUtils.compress as the target dimensions.
	 */
	private int width;
	private int height;
	private ImageLoader mImageLoader;
	private ApiClient mApiClient;
	/**
	 * One progress dialog shared by the save and upload stages; handler, requestObjectSuccess and
	 * requestFailure each dismiss it if it is showing.
	 */
	private AlertDialog check;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AddXml(R.layout.personmessage);
		initView(savedInstanceState);
		loadData();
		// The no-argument Handler binds to the looper of the thread running onCreate, the main
		// thread, so messages from the worker thread are handled where Toasts and dialogs can be
		// used.
		handler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (check != null && check.isShowing()) {
					check.dismiss();
				}
				// The -1 and -2 messages carry no obj, so they always reach the else branch: -2
				// shows the image-fetch failure toast and -1 falls to the camera failure toast.
				mPhotoPath = (String) msg.obj;
				if (mPhotoPath != null && !mPhotoPath.equals("")) {
					// 1 means a compressed copy is ready; -3 means compression failed, and the
					// original camera file is uploaded instead.
					if (msg.what == 1) {
						UploadAvater();
					} else if (msg.what == -1) {
						Toast.makeText(PersonMessageActivity.this, "拍照失败了", Toast.LENGTH_SHORT).show();
					} else if (msg.what == -3) {
						UploadAvater();
					} else if (msg.what == -4) {
						Toast.makeText(PersonMessageActivity.this, "获取图片失败了", Toast.LENGTH_SHORT).show();
					}
				} else {
					if (msg.what == -2) {
						Toast.makeText(PersonMessageActivity.this, "获取图片失败了", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(PersonMessageActivity.this, "拍照失败了", Toast.LENGTH_SHORT).show();
					}
				}
			}

		};
	}

	/**
	 * Needs a network connection. It shows check and signs the request with the md5 of loginToken,
	 * a fresh ukey and StringUtils.getmei, in that order. The trailing 1 comes back as the "tag"
	 * that requestObjectSuccess tests.
	 */
	private void UploadAvater() {
		if (Tools.detect(this)) {
			check = LightProgressDialog.create(this, "正在更换头像，请稍候...");
			check.setCanceledOnTouchOutside(false);
			check.show();
			UserBean mBean = mAppconext.getuserInfo();
			String loginToken = mBean.getLoginToken();
			String ukey = getukey();
			String sign = Tools.md5(loginToken + ukey + StringUtils.getmei(this));
			mApiClient.Upload_avaTar(ukey, loginToken, sign, mPhotoPath, 1);
		} else {
			Toast.makeText(PersonMessageActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera result does not return the output path, so it is saved here and restored in
		// initView(Bundle) after the activity is recreated.
		outState.putSerializable("photopath", mPhotoPath);
	}

	/**
	 * This overload does nothing; setup is done by initView(Bundle).
	 */
	public void initView() {
	}

	private void initView(Bundle savedInstanceState) {
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		mImageLoader = ImageLoader.getInstance();
		// menu_userface is shown while loading, for an empty URI and on failure; RGB_565 uses two
		// bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.menu_userface)
				.showImageForEmptyUri(R.drawable.menu_userface).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.menu_userface).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheOnDisc(true).build();
		mAppconext = AppContext.getInstance();
		mRelative_face = (RelativeLayout) this.findViewById(R.id.personmessage_relface);
		mRelative_nickname = (RelativeLayout) this.findViewById(R.id.personmessage_relnickname);
		mRelative_updatepwd = (RelativeLayout) this.findViewById(R.id.personmessage_relupdatepwd);
		mUserface = (CircleImageView) this.findViewById(R.id.personmessage_userface);
		mUsernickname = (TextView) this.findViewById(R.id.personmessage_nickname);
		mRelative_updatepwd.setOnClickListener(this);
		text_left.setBackgroundResource(R.drawable.common_redback);
		text_title.setVisibility(View.VISIBLE);
		text_title.setText("个人信息");
		text_title.setTextColor(getResources().getColor(R.color.red));
		mRelative_face.setOnClickListener(this);
		mApiClient = new ApiClient(this, this);
		if (savedInstanceState != null) {
			mPhotoPath = savedInstanceState.getString("photopath");
		}
	}

	public void loadData() {
		mUserBean = mAppconext.getuserInfo();
		if (mUserBean != null) {
			String userAvatar = mUserBean.getAvatarpic();
			mImageLoader.displayImage(userAvatar, mUserface, options);
			mUsernickname.setText(mUserBean.getUsername());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_btnleft:
			this.finish();
			break;
		case R.id.personmessage_relface:
			// A new chooser is built on each tap and kept in a field so onActivityResult can close
			// it.
			avaterDialog = new AvaterDialog(this);
			avaterDialog.setOnPlatformClickListener(new OnSharePlatformClick() {

				@Override
				public void onPlatformClick(int id) {
					switch (id) {
					case R.id.avater_camera:
						camera();
						break;
					case R.id.avater_album:
						album();
						break;
					default:
						break;
					}
				}
			});
			avaterDialog.show();
			break;
		}
	}

	private void camera() {
		// Both output folders are created first; EXTRA_OUTPUT makes the camera write to
		// mPhotoPath, so the result intent carries nothing the thread needs.
		Tools.creatFile(Tools.picpath);
		Intent captureintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		mPhotoPath = Tools.picpath + Tools.getPhotoFileName();
		Tools.creatFile(Tools.croppicpath);
		File mPhotoFile = new File(mPhotoPath);
		imageUri = Uri.fromFile(mPhotoFile);
		captureintent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(captureintent, Camera_CODE);
	}

	private void album() {
		try {
			Intent intent = new Intent();
			intent.setType("image/*");// 开启Pictures画面Type设定为image
			// The SDK level picks the request code, so onActivityResult resolves KitKat-and-later
			// URIs with Tools.getPath and older ones with a MediaStore query.
			intent.setAction(Intent.ACTION_GET_CONTENT);// 使用Intent.ACTION_GET_CONTENT这个Action // 切换页面
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				startActivityForResult(intent, SELECT_PIC_KITKAT);
			} else {
				startActivityForResult(intent, Album_code);
			}

		} catch (final ActivityNotFoundException e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning result closes the source chooser.
		if (avaterDialog != null && avaterDialog.isShowing()) {
			avaterDialog.dismiss();
		}
		// A cancelled capture (resultCode not RESULT_OK) does nothing.
		if (requestCode == Camera_CODE && resultCode == Activity.RESULT_OK) {
			check = LightProgressDialog.create(this, "正在保存，请稍候...");
			check.setCanceledOnTouchOutside(false);
			check.show();
			new thread(Camera_CODE, mPhotoPath).start();
		} else if (requestCode == Album_code) {
			if (data != null) {
				check = LightProgressDialog.create(this, "正在保存，请稍候...");
				check.setCanceledOnTouchOutside(false);
				check.show();
				Uri selectedImage = data.getData();
				// Resolves the content URI to a file path by reading the MediaStore DATA column of
				// the first row.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = this.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				if (cursor != null) {
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					mPhotoPath = cursor.getString(columnIndex);
					cursor.close();
					new thread(PhotoAlbum_CODE, mPhotoPath).start();
				} else {
					check.dismiss();
					Toast.makeText(this, "选择照片失败", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (requestCode == SELECT_PIC_KITKAT) {
			if (data != null) {
				Uri selectedImage = data.getData();
				if (selectedImage != null) {
					mPhotoPath = Tools.getPath(this, selectedImage);
					if (selectedImage != null) {
						String uriStr = selectedImage.toString();
						String path = uriStr.substring(10, uriStr.length());
						if (path.startsWith("com.sec.android.gallery3d")) {
							return;
						}
					}
					if (mPhotoPath != null && !mPhotoPath.equals("")) {
						new thread(PhotoAlbum_CODE, mPhotoPath).start();
					}
				}
			}
		}
	}

	/**
	 * Worker that makes a local copy of the image off the main thread and reports to handler; code
	 * selects camera mode or album mode.
	 */
	class thread extends Thread {
		private int code;
		private String picpath;

		public thread(int code, String picpath) {
			this.code = code;
			this.picpath = picpath;
		}

		public void run() {
			super.run();
			if (code == Camera_CODE) {
				Log.d("picpath", "" + picpath);
				if (picpath != null && !picpath.equals("")) {
					String TempleName = "";
					// Builds the copy's name. For example, "/x/IMG.1.jpg" gives the base "IMG.1",
					// which contains a dot, so it becomes "IMG1" and the output is croppicpath +
					// "IMG1.jpg"; "/x/a.jpg" simply keeps "a.jpg".
					int start = picpath.lastIndexOf("/");
					int end = picpath.lastIndexOf(".");
					if (start != -1 && end != -1) {
						TempleName = picpath.substring(start + 1, end);
					}
					String outpaths;
					if (!TempleName.equals("") && TempleName.contains(".")) {
						TempleName = TempleName.replace(".", "");
						outpaths = Tools.croppicpath + TempleName + picpath.substring(end);
					} else {
						outpaths = Tools.croppicpath + picpath.substring(picpath.lastIndexOf("/") + 1);
					}
					File file = new File(picpath);
					File files = new File(outpaths);
					// On success the compressed path is sent with what 1; on failure the original
					// path is sent with what -3.
					boolean compressed = VolleyImageUtils.compress(file, files, width, height);
					Message msg = new Message();
					if (compressed) {
						msg.what = 1;
						msg.obj = outpaths;
						handler.sendMessage(msg);
					} else {
						msg.what = -3;
						msg.obj = picpath;
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
				}
			} else if (code == PhotoAlbum_CODE) {
				String path = picpath;
				if (path != null && !path.equals("")) {
					String TempleName = "";
					int start = path.lastIndexOf("/");
					int end = path.lastIndexOf(".");
					if (start != -1 && end != -1) {
						TempleName = path.substring(start + 1, end);
					}
					if (!TempleName.equals("") && TempleName.contains(".")) {
						TempleName = TempleName.replace(".", "");
						mPhotoPath = Tools.picpath + TempleName + path.substring(end);
					} else {
						mPhotoPath = Tools.picpath + path.substring(path.lastIndexOf("/") + 1);
					}
					Message msg = new Message();
					// An existing file with the derived name is reused without compressing; a
					// failed compression still sends what 1, with the original path, so handler
					// uploads the original.
					if (!Tools.isExist(mPhotoPath)) {
						File file = new File(path);
						File files = new File(mPhotoPath);
						boolean compressed = VolleyImageUtils.compress(file, files, width, height);
						if (compressed) {
							msg.what = 1;
							msg.obj = files.getAbsolutePath();
						} else {
							msg.what = 1;
							msg.obj = path;
						}
						handler.sendMessage(msg);
					} else {
						msg.what = 1;
						msg.obj = mPhotoPath;
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = -2;
					handler.sendMessage(msg);
				}
			}
		}
	}

	@Override
	public void requestObjectSuccess(Object object, Bundle bundle) {
		// Tag 1 is the avatar upload started in UploadAvater; other tags are ignored.
		int tag = bundle.getInt("tag");
		if (tag == 1) {
			if (check != null && check.isShowing()) {
				check.dismiss();
			}
			EntityBean mEntity = (EntityBean) object;
			// On code "200" other components get the UPdate_Avater broadcast, the app cache is
			// cleared and the avatar is reloaded from mUserBean's stored URL; any other code shows
			// the server's message.
			if (mEntity.getCode().equals("200")) {
				Tools.sendbroadcast(this, Constant.UPdate_Avater, "", "");
				if(mUserBean!=null){
					//清除缓存
					mAppconext.clearAppCache();
					mImageLoader.displayImage(mUserBean.getAvatarpic(), mUserface, options);
				}
			} else {
				Toast.makeText(this, mEntity.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void requestArrarySuccess(List<Object> object, Bundle bundle) {
	}

	@Override
	public void requestFailure(int responseCode, Header[] headers, String errorResponse, Throwable e) {
		// The failure toast appears only when the progress dialog was still showing.
		if (check != null && check.isShowing()) {
			check.dismiss();
			Toast.makeText(this, "上传图片失败", Toast.LENGTH_SHORT).show();
		}
	}

	private String getukey() {
		// A new value comes from Tools.SixRandom on every call, so each upload signature differs.
		return Tools.SixRandom();
	}

	/**
	 * Returns false both when the file is missing and when the check throws, for example on a null
	 * path, which makes the File constructor throw NullPointerException.
	 */
	public boolean fileIsExists(String uri) {
		boolean exists = false;
		try {
			File f = new File(uri);
			if (f.exists()) {
				exists = true;
			}
		} catch (Exception e) {
			exists = false;
		}
		return exists;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the bitmap's pixel memory only if one is held and not already recycled.
		if (imgbitmap != null && !imgbitmap.isRecycled()) {
			imgbitmap.recycle();
		}
	}
}
