/*
 * Lets the user pick local pictures from a grid and hands the picks back to the caller. init
 * starts a background thread that reads the image buckets into the static contentList; on Android
 * M and later it first needs a WRITE_EXTERNAL_STORAGE grant. The thread then messages a Handler
 * built on the UI thread, which flattens the buckets, binds the grid and wires the listeners. Grid
 * toggles add to or remove from selectImageItem under a cap of 3 or 9 that includes the caller's
 * "total". The OK button returns the list with result 98, or with 101 when it is empty.
 */
package com.renvatia.news.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.renvatia.news.R;
import com.renvatia.news.adapter.AlbumGridViewAdapter;
import com.renvatia.news.base.BaseActivity;
import com.renvatia.news.bean.ImageBucket;
import com.renvatia.news.bean.ImageItem;
import com.renvatia.news.common.BitmapConstant;
import com.renvatia.news.db.AlbumHelper;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 加载本地图片
 *
 */
public class AlbumActivity extends BaseActivity {
	private Intent intent;
	private Context mContext;
	private GridView gridView;
	private TextView text_imagelength;
	private Button back,okButton,preview,cancel;
	private AlbumGridViewAdapter gridImageAdapter;
	private TextView tv;
	private AlbumHelper helper;
	/**
	 * Static so the loader thread can publish the buckets for handleMessage, which reads this
	 * field and not the message contents.
	 */
	public static List<ImageBucket> contentList;
	/**
	 * The one selection list shared by the grid adapter, the count label, the preview and the OK
	 * result.
	 */
	private ArrayList<ImageItem> selectImageItem = new ArrayList<ImageItem>();
	private List<ImageItem> dataList;
	private Handler handler;
	/**
	 * Number of pictures the caller already holds, from the "total" extra with default 0; it
	 * counts toward the selection cap.
	 */
	private int gettotal;
	/**
	 * A non-empty "select" extra lowers the cap from 9 to 3.
	 */
	private String str_select;
	public static Bitmap bitmap;
	private int CODE_FOR_WRITE_PERMISSION = 100;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AddXml(R.layout.plugin_camera_album);
		mContext = this;
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("data.broadcast.action");
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.plugin_camera_no_pictures);
		gettotal=getIntent().getIntExtra("total", 0);
		str_select = getIntent().getStringExtra("select");
		init();
	}

	// 初始化，给一些对象赋值
	private void init() {
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		text_right.setVisibility(View.VISIBLE);
		text_right.setText(getResources().getString(R.string.share_cancel));
		text_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_redback));
		text_title.setText(getResources().getString(R.string.photo));
		text_title.setVisibility(View.VISIBLE);
		text_title.setTextColor(getResources().getColor(R.color.red));
		// Created in init, on the thread that runs onCreate, so handleMessage runs on the UI
		// thread and can touch views that the loader thread must not.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// dataList joins every bucket's imageList in bucket order, so a grid position
				// indexes straight into it.
				dataList = new ArrayList<ImageItem>();
				for (int i = 0; i < contentList.size(); i++) {
					dataList.addAll(contentList.get(i).imageList);
				}
				text_imagelength = (TextView)findViewById(R.id.plugin_cameraimaglength);
				preview = (Button) findViewById(R.id.preview);
				preview.setOnClickListener(new PreviewListener());
				// The launching intent is kept in the intent field; PreviewListener later adds its
				// extras to this same object.
				intent = getIntent();
				Bundle bundle = intent.getExtras();
				gridView = (GridView) findViewById(R.id.myGrid);
				gridImageAdapter = new AlbumGridViewAdapter(AlbumActivity.this, dataList,
						selectImageItem);
				gridView.setAdapter(gridImageAdapter);
				tv = (TextView) findViewById(R.id.myText);
				gridView.setEmptyView(tv);
				okButton = (Button) findViewById(R.id.ok_button);
				initListener();
				isShowOkBt();
			}
		};

		//动态添加权限
		if (Integer.valueOf(android.os.Build.VERSION.SDK) >= Build.VERSION_CODES.M) {
			int hasWriteStoragePermission = checkSelfPermission(
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(AlbumActivity.this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						CODE_FOR_WRITE_PERMISSION);
			} else {
				new Thread() {
					@Override
					public void run() {
						super.run();
						contentList = helper.getImagesBucketList(true);
						Message message = new Message();
						// what and obj carry the bucket count and list, but handleMessage reads
						// contentList directly.
						message.what = contentList.size();
						message.obj = contentList;
						handler.sendMessage(message);
					}
				}.start();
			}
		} else {
			new Thread() {
				@Override
				public void run() {
					super.run();
					contentList = helper.getImagesBucketList(true);
					Message message = new Message();
					message.what = contentList.size();
					message.obj = contentList;
					handler.sendMessage(message);
				}
			}.start();
		}
	}

	private void initListener() {
		gridImageAdapter
				.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
					public void onItemClick(final ToggleButton toggleButton,
											int position, boolean isChecked, Button chooseBt) {
						if(str_select!=null&&!str_select.equals("")) {
							// At the limit, a new pick is unchecked again and the toast appears;
							// unchecking a selected picture goes on below. Example: total 1 with 2
							// selected gives 3, so a new pick is refused.
							if(isChecked && gettotal + selectImageItem.size() >= 3) {
								toggleButton.setChecked(false);
								chooseBt.setVisibility(View.GONE);
								// The item is dropped if it was already selected, and the toast
								// appears only when it was not.
								if (!removeOneData(dataList.get(position))) {
									Toast.makeText(AlbumActivity.this, getResources().getString(R.string.morephotos), Toast.LENGTH_LONG).show();
								}
								return;
							}
						}else{
							// Without a "select" extra the cap is 9; for example, total 4 with 5
							// selected gives 9, so a new pick is refused.
							if (isChecked && gettotal+selectImageItem.size() >= 9) {
								toggleButton.setChecked(false);
								chooseBt.setVisibility(View.GONE);
								if (!removeOneData(dataList.get(position))) {
									Toast.makeText(AlbumActivity.this, getResources().getString(R.string.morepubphotos), Toast.LENGTH_LONG).show();
								}
								return;
							}
						}
						if (isChecked) {
							chooseBt.setVisibility(View.VISIBLE);
							selectImageItem.add(dataList.get(position));
							// The count label shows the selection size and is hidden only when a
							// removal leaves it at 0.
							if(selectImageItem.size()>0){
								text_imagelength.setVisibility(View.VISIBLE);
								text_imagelength.setText(""+selectImageItem.size());
							}
						} else {
							selectImageItem.remove(dataList.get(position));
							chooseBt.setVisibility(View.GONE);
							if(selectImageItem.size()>0){
								text_imagelength.setVisibility(View.VISIBLE);
								text_imagelength.setText(""+selectImageItem.size());
							}else{
								text_imagelength.setVisibility(View.GONE);
							}
						}
						isShowOkBt();
					}
				});
		okButton.setOnClickListener(new AlbumSendListener());
	}

	// 取消选择
	private boolean removeOneData(ImageItem imageItem) {
		if (selectImageItem.contains(imageItem)) {
			selectImageItem.remove(imageItem);
			return true;
		}
		return false;
	}
@Override
public void onClick(View v) {
	switch (v.getId()) {
	// The right toolbar text, labelled as cancel in init, closes the screen without setting a
	// result.
	case R.id.base_btnright:
		finish();
		break;
	default:
		break;
	}
	
}

	@Override
	public void initView() {

	}

	@Override
	public void loadData() {

	}

	private class AlbumSendListener implements View.OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent();
			//判断是返回数据还是返回null
			if(selectImageItem != null && selectImageItem.size() > 0) {
				
				//将相册图片设置为非删除状态
				for(int i = 0; i< selectImageItem.size();i++){
					// Every chosen picture and every entry of the shared BitmapConstant.bmpList
					// has its delete flag cleared before the list is returned under
					// "selectpicture".
					selectImageItem.get(i).setIsdelete(false);
				}
				for(int i = 0; i< BitmapConstant.bmpList.size();i++){
					BitmapConstant.bmpList.get(i).setIsdelete(false);
				}
				intent.putExtra("selectpicture", selectImageItem);
				setResult(98,intent);
			}else{
				setResult(101);
			}
			finish();
		}
	}

	private class PreviewListener implements View.OnClickListener {
		public void onClick(View v) {
			// An empty selection opens nothing; otherwise the preview starts at position "0" with
			// source "album".
			if (selectImageItem.size() > 0) {
				Bundle b = new Bundle();
				b.putSerializable("list", selectImageItem);
				b.putString("position", "0");
				b.putString("imageshow", "album");
				intent.putExtras(b);
				intent.setClass(AlbumActivity.this,
						ImagePreviewActivity.class);
				startActivity(intent);
			}
		}

	}

	/**
	 * Enables preview and OK with white text when anything is selected, and otherwise disables
	 * them and greys the text; it needs the buttons bound in handleMessage.
	 */
	public void isShowOkBt() {
		if (selectImageItem.size() > 0) {
			preview.setPressed(true);
			okButton.setPressed(true);
			preview.setClickable(true);
			okButton.setClickable(true);
			okButton.setTextColor(Color.WHITE);
			preview.setTextColor(Color.WHITE);
		} else {
			preview.setPressed(false);
			preview.setClickable(false);
			okButton.setPressed(false);
			okButton.setClickable(false);
			okButton.setTextColor(Color.parseColor("#E1E0DE"));
			preview.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

	@Override
	protected void onRestart() {
		// Runs when the user comes back, for example from the preview, so the buttons match the
		// current selection.
		isShowOkBt();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Replaces the static buckets with an empty list so the data does not outlive this screen.
		contentList = new ArrayList<>();
	}



	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		if(requestCode == CODE_FOR_WRITE_PERMISSION){
			// The grant counts only if the first permission is WRITE_EXTERNAL_STORAGE and it was
			// granted; then the same loader thread runs as in init.
			if(permissions.length > 0 && grantResults.length > 0
					&& permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					&&grantResults[0] == PackageManager.PERMISSION_GRANTED){
				new Thread() {
					@Override
					public void run() {
						super.run();
						contentList = helper.getImagesBucketList(true);
						Message message = new Message();
						message.what = contentList.size();
						message.obj = contentList;
						handler.sendMessage(message);
					}
				}.start();
			}else{
				// Without the grant the screen closes, since no pictures can be loaded.
				finish();
			}
		}
	}
}
