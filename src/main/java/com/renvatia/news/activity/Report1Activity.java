/*
 * Builds a report screen that collects up to three pictures into the static list
 * BitmapConstant.bmpList and shows them in a grid whose last cell is an add button. Tapping the
 * add cell opens a dialog to pick camera or album, and the chosen activity's result arrives in
 * onActivityResult. A worker thread then prepares image files under Tools.picpath and posts each
 * path to the main-thread handler, which appends it to the list and rebuilds the grid adapter.
 * Long-pressing an image marks it for deletion, and tapping its delete icon then removes it.
 * Because the list is static, onDestroy replaces it so the next screen starts empty.
 */
package com.renvatia.news.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.news.R;
import com.renvatia.news.activity.dialog.ReportDialog;
import com.renvatia.news.base.BaseAppCompatActivity;
import com.renvatia.news.bean.ImageItem;
import com.renvatia.news.bean.UserBean;
import com.renvatia.news.common.BitmapCache;
import com.renvatia.news.common.BitmapConstant;
import com.renvatia.news.interfaces.OnSharePlatformClick;
import com.renvatia.news.util.Tools;
import com.renvatia.news.util.VolleyImageUtils;
import com.renvatia.news.view.MyGridView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Report1Activity extends BaseAppCompatActivity {

	/**
	 * Never updated in place: every change to the list builds a new adapter, each with its own
	 * BitmapCache, and sets it on the grid.
	 */
	private  GridViewBitmapAdapter bitmapAdapter;
	private	TextView text_right	,text_title;
	private String managepath;
	private UserBean userBean;
	private ImageView  img_ad,img_sexy,img_politics,img_other;
	private EditText edt_content;
	private MyGridView myGridView;
	private ContentResolver cr;
	private ArrayList<String> piclist = new ArrayList<>();
	/**
	 * Target file path shared by camera() and the worker thread. camera() sets it before the
	 * capture starts and the thread reads it afterwards; the album loop overwrites it once per
	 * selected image.
	 */
	private String mPhotoPath;
	/**
	 * Holds the last decoded and rotated camera bitmap; being static, it outlives this activity
	 * instance.
	 */
	public static Bitmap imgbitmap;
	/**
	 * Request codes for startActivityForResult: 99 for the camera and 98 for the album.
	 */
	private int	Camera_CODE=99,PhotoAlbum_CODE=98;
	private int PhotoAlbum_Request=100;
	private final String IMAGE_TYPE = "image/*";




	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutRes());
		initToolBar(R.drawable.common_closewhite);
		initView(savedInstanceState);
	}



	@Override
	public int getLayoutRes() {
		return R.layout.report;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		text_right	=	(TextView)	findViewById(R.id.base_btnright);
		text_title	=	(TextView)	findViewById(R.id.main_title);
		text_right.setOnClickListener(this);
		text_title.setText(getResources().getString(R.string.report));
		text_right.setText(getResources().getString(R.string.commit));
		img_ad	=	(ImageView)	findViewById(R.id.report_ad);
		img_sexy	=	(ImageView)	findViewById(R.id.report_sexy);
		img_politics	=	(ImageView)	findViewById(R.id.report_politics);
		img_other	=	(ImageView)	findViewById(R.id.report_other);
		edt_content	=	(EditText)	findViewById(R.id.report_edt);
		myGridView	=	(MyGridView)	findViewById(R.id.report_pictures);
		// getCount and getView read BitmapConstant.bmpList directly rather than the list passed
		// here, so both must stay the same object.
		bitmapAdapter	=	new	GridViewBitmapAdapter(BitmapConstant.bmpList);
		myGridView.setAdapter(bitmapAdapter);

	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views. Codes 0x01 and 0x02 append the path in msg.obj, -2 only clears marks, and any other
	 * code, such as -0x01 from the worker, leaves the grid unchanged.
	 */
	Handler	handler	=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==0x01)	{
				ImageItem	imageItem =	new ImageItem();
				String path	=(String) msg.obj;
				imageItem.setImagePath(path);
				System.out.println(">>>>>>>>>"+path);
				BitmapConstant.bmpList.add(imageItem);
				// Clears every pending delete mark, so a newly added picture returns the whole
				// grid to its unmarked state.
				for	(int	i	=	0;	i	< BitmapConstant.bmpList.size();	i++)	{
					BitmapConstant.bmpList.get(i).setIsdelete(false);
				}
				bitmapAdapter	=	new	GridViewBitmapAdapter(BitmapConstant.bmpList);
				myGridView.setAdapter(bitmapAdapter);

			}else if(msg.what==0x02){
				ImageItem	imageItem =	new ImageItem();
				String path	=(String) msg.obj;
				imageItem.setImagePath(path);
				BitmapConstant.bmpList.add(imageItem);
				for	(int	i	=	0;	i	< BitmapConstant.bmpList.size();	i++)	{
					BitmapConstant.bmpList.get(i).setIsdelete(false);
				}
				bitmapAdapter	=	new	GridViewBitmapAdapter(BitmapConstant.bmpList);
				myGridView.setAdapter(bitmapAdapter);
			}else if(msg.what==-2){
				// Resets all delete marks and redraws without adding anything.
				for	(int	i	=	0;	i	< BitmapConstant.bmpList.size();	i++)	{
					BitmapConstant.bmpList.get(i).setIsdelete(false);
				}
				bitmapAdapter	=	new	GridViewBitmapAdapter(BitmapConstant.bmpList);
				myGridView.setAdapter(bitmapAdapter);
			}
		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.base_btnright:
				break;
			default:
				break;
		}
	}


	/**
	 * Reached only from a click on the trailing add cell of the grid.
	 */
	public	void	imageChooseItem(){
		// The chooser opens only while the list holds fewer than 3 entries; otherwise a toast is
		// shown instead.
		if	(BitmapConstant.bmpList.size()	<	3){
			final	ReportDialog mReportDialog	=	new	ReportDialog(Report1Activity.this);
			mReportDialog.setOnPlatformClickListener(new OnSharePlatformClick() {
				@Override
				public void onPlatformClick(int id) {
					switch (id) {
						case R.id.photodialog_camera:
							camera();
							mReportDialog.dismiss();
							break;
						case R.id.photodialog_album:
							photo();
							mReportDialog.dismiss();
							break;
						case R.id.photodialog_cancel:
							mReportDialog.dismiss();
							break;
						default:
							break;
					}
				}
			});
			mReportDialog.show();
		}else{
			Toast.makeText(Report1Activity.this,	"已超过3张照片",	Toast.LENGTH_LONG).show();
		}

	}

	private void camera() {
		Tools.creatFile(Tools.picpath);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full-size image straight to this file through EXTRA_OUTPUT, and
		// the Camera_CODE branch of the thread later reads it from the same path.
		mPhotoPath = Tools.picpath + Tools.getPhotoFileName();
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(mPhotoPath)));
		startActivityForResult(intent, Camera_CODE);
	}

	private void photo() {
		Intent intent = new Intent();
		intent.putExtra("select", getClass().getName());
		intent.setClass(Report1Activity.this, AlbumActivity.class);
		// Passes the caller's class name and the number of pictures already held, as "total".
		intent.putExtra("total", BitmapConstant.bmpList.size());
		startActivityForResult(intent, PhotoAlbum_CODE);
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The album result is accepted only when resultCode equals the request code 98; the camera
		// uses RESULT_OK.
		if (requestCode == PhotoAlbum_CODE && resultCode == PhotoAlbum_CODE) {
			// The extra is read twice, and the second read is cast to List<ImageItem> without a
			// type check.
			if (data.getSerializableExtra("selectpicture") != null) {
				List<ImageItem> ImageList = (List<ImageItem>) data.getSerializableExtra("selectpicture");
				if (ImageList != null) {
					new thread(PhotoAlbum_CODE, ImageList).start();
				}
			}
		} else if (requestCode == Camera_CODE && resultCode == RESULT_OK) {
			// The camera branch passes no list because the worker reads the file path from
			// mPhotoPath.
			new thread(Camera_CODE, null).start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A fresh empty list replaces the static one; without this, pictures picked here would
		// still appear in the next report screen.
		BitmapConstant.bmpList = new ArrayList<ImageItem>();
	}

	/**
	 * Runs the file work off the main thread and reports results only through handler messages.
	 * The code field selects the camera or album branch.
	 */
	class	thread	extends	Thread	{
		private List<ImageItem> pathlist;
		private int code;
		public thread(int code, List<ImageItem> pathlist) {
			this.code = code;
			this.pathlist = pathlist;
		}

		@Override
		public void run() {
			if	(code==Camera_CODE){
				// Decodes the captured file, rotates it by Tools.getBitmapDegree, and saves it
				// back over the same path. Success sends 0x01 with the path; failure sends -0x01
				// with no path.
				imgbitmap = Tools.getimage(Report1Activity.this, mPhotoPath);
				if	(imgbitmap!=null)	{
					imgbitmap =	Tools.rotateBitmapByDegree(
							imgbitmap,
							Tools.getBitmapDegree(mPhotoPath));
					if	(imgbitmap	!=null)	{
						try	{
							Message	msg	=	new	Message();
							boolean	istrue	=	Tools.saveBitmapToFile(imgbitmap,
									mPhotoPath);
							if	(istrue)	{
								msg.what	=	0x01;
								msg.obj	=	mPhotoPath;
							}	else	{
								msg.what	=	-0x01;
								msg.obj =	null;
							}
							handler.sendMessage(msg);
						}	catch	(IOException e)	{
							e.printStackTrace();
						}
					}
				}
			}	else if (code==PhotoAlbum_CODE){
				// Derives a copy name for each album image. The base name keeps the original
				// extension but has its inner dots removed. Example: "/dcim/a.b.jpg" gives the
				// base name "a.b", which becomes "ab", so the result is picpath + "ab.jpg".
				// "/dcim/photo.jpg" has no inner dot, so the else branch keeps "photo.jpg".
				for (int i=0;i<pathlist.size();	i++) {
					String	path	=pathlist.get(i).getImagePath();
					String	temple	=	"";
					int	TempleIndexStart	=	path.lastIndexOf("/");
					int	TempleIndexEnd	=	path.lastIndexOf(".");
					if	(TempleIndexStart	!=	-1	&&	TempleIndexEnd	!=	-1)	{
						temple	=	path.substring(TempleIndexStart	+	1,
								TempleIndexEnd);
					}
					if	(!temple.equals("")	&&	temple.contains("."))	{
						temple	=	temple.replace(".",	"");
						mPhotoPath	=	Tools.picpath
								+	temple
								+	path.substring(TempleIndexEnd);
					}	else	{
						mPhotoPath	=	Tools.picpath
								+	path.substring(path.lastIndexOf("/")	+	1);
					}
					System.out.println(mPhotoPath	+	"<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");

					Message	msg	=	new	Message();
					// An existing copy is reused as is. Otherwise the source is compressed into
					// the copy within 1080×1920; on failure it sends -0x01 with no path. Each
					// image yields exactly one message.
					if(!Tools.isExist(mPhotoPath)){
						File	file	=	new	File(path);
						File	files	=	new	File(mPhotoPath);
						boolean	compressed	=	VolleyImageUtils.compress(file,	files, 1080, 1920);
						if	(compressed)	{
							msg.what	=	0x01;
							msg.obj =	files.getAbsolutePath();
						}	else	{
							msg.what	=	-0x01;
						}
						handler.sendMessage(msg);
					}else{
						msg.what	=	0x01;
						msg.obj =	mPhotoPath;
						handler.sendMessage(msg);
					}
				}

			}
		}
	}
	/**
	 * Adds one extra cell to the list: positions 0 to size-1 show images and position size shows
	 * the add button.
	 */
	class	GridViewBitmapAdapter	extends	BaseAdapter {
		private	List<ImageItem>	ImageItems;
		BitmapCache cache = new BitmapCache();

		BitmapCache.ImageCallback	callback	=	new	BitmapCache.ImageCallback()	{
			@Override
			public	void imageLoad(ImageView	imageView,Bitmap	bitmap,Object...	params)	{
				if	(imageView	!=	null	&&	bitmap	!=	null)	{
					String url	=	(String)params[0];
					if	(url	!=	null	&&	url.equals((String)imageView.getTag()))	{
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		};

		public	GridViewBitmapAdapter(List<ImageItem>	ImageItems)	{
			this.ImageItems	=	ImageItems;
		}

		@Override
		public	int	getCount()	{
			// Example: with two pictures there are three cells, positions 0 and 1 hold images and
			// position 2 is the add cell.
			return	BitmapConstant.bmpList.size()	+	1;
		}

		@Override
		public	Object	getItem(int	position)	{
			return	null;
		}

		@Override
		public	long	getItemId(int	position)	{
			return	0;
		}

		@Override
		public	View	getView(final	int	position,View	convertView,	ViewGroup	parent)	{
			if	(convertView	==	null)	{
				convertView	=	LayoutInflater.from(Report1Activity.this).inflate(
						R.layout.item_gv_image,	null);
			}
			ImageView	img	=	(ImageView)	Tools.getAdapterView(convertView,
					R.id.item_gv_img_bitmap);

			ImageView	img_del	=	(ImageView)	Tools.getAdapterView(
					convertView,	R.id.item_gv_delete);
			img_del.setOnClickListener(new	View.OnClickListener()	{
				@Override
				public	void	onClick(View	arg0)	{
					// The delete icon removes an item only after a long press has marked it;
					// otherwise a tap does nothing. position is the value captured when the cell
					// was bound.
					if	(BitmapConstant.bmpList.get(position).isIsdelete())	{
						BitmapConstant.bmpList.remove(position);
						System.out.println(BitmapConstant.bmpList.size());
						bitmapAdapter	=	new	GridViewBitmapAdapter(BitmapConstant.bmpList);
						myGridView.setAdapter(bitmapAdapter);
					}
				}
			});

			// Image cells always show the delete icon; its background tells marked (delete_over)
			// from unmarked (delete_normal).
			if	(BitmapConstant.bmpList.size()	>	0
					&&	BitmapConstant.bmpList.size()	>	position)	{
				if	(BitmapConstant.bmpList.get(position).isIsdelete())	{
					img_del.setVisibility(View.VISIBLE);
					img_del
							.setBackgroundResource(R.drawable.delete_over);
				}	else	{
					img_del.setVisibility(View.VISIBLE);
					img_del
							.setBackgroundResource(R.drawable.delete_normal);
				}
			}
			if	(position	==	BitmapConstant.bmpList.size())	{
				img.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_diary_publish_add));
			}else	{
				ImageItem	imageItem	=	BitmapConstant.bmpList.get(position);
				if	(imageItem	!=	null)	{
					// Decodes a 100×100 scaled bitmap on the main thread each time the cell is
					// bound.
					img.setImageBitmap(VolleyImageUtils.getScaledBitmap(imageItem.imagePath, 100,
							100));
				}

			}
			img.setOnLongClickListener(new	View.OnLongClickListener()	{

				@Override
				public	boolean	onLongClick(View	arg0)	{
					// the last cell is the "add" button and has no image to mark
					if	(BitmapConstant.bmpList.size()	!=	position)	{
						if	(BitmapConstant.bmpList.size()	>	0)	{
							{
								// Marks only the pressed item; other items keep their flags until
								// the next add or reset.
								BitmapConstant.bmpList.get(position).setIsdelete(
										true);
								bitmapAdapter	=	new	GridViewBitmapAdapter(BitmapConstant.bmpList);
								myGridView.setAdapter(bitmapAdapter);
								return	true;
							}
						}
					}
					// Returning false leaves the press unconsumed, so a long press on the add cell
					// is not handled here.
					return	false;
				}
			});
			img.setOnClickListener(new	View.OnClickListener()	{
				@Override
				public	void	onClick(View	arg0)	{
					// Only the add cell reacts to a plain click; image cells use long press and
					// the delete icon instead.
					if	(BitmapConstant.bmpList.size()	==	position)	{
						imageChooseItem();
					}
				}
			});
			return	convertView;
		}
	}

}
