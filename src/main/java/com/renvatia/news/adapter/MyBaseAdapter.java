/*
 * Abstract list adapter base that keeps a generic data list, an inflater, an item layout id and
 * the shared ImageLoader singleton, plus up to four image display option sets that subclasses pass
 * when loading pictures. The three constructors differ in what they prepare. The first and third
 * build all four option sets, each with its own placeholder drawable, and the third also records
 * isalert. The second builds only options and options2, without placeholders, and stores a
 * Position callback. getCount treats a null list as empty, and showtimer hides an alert bar about
 * two seconds after it is called and clears isalert.
 */
package com.renvatia.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.renvatia.news.R;
import com.renvatia.news.interfaces.Position;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class MyBaseAdapter<T> extends BaseAdapter {
	

	protected Context context;
	protected List<T> listData;
	protected LayoutInflater inflater;
	protected ImageLoader mImageLoader = null;//用于下载图片的类
	protected int itemResource;
	/**
	 * The first and third constructors give options, options2, options4 and options3 the
	 * placeholders main_bigtop, main_bigright, main_bigcenter and attention_icon, in that order;
	 * the second leaves options3 and options4 null, so subclasses built through it must not pass
	 * those two to the loader.
	 */
	protected DisplayImageOptions options;//图片缓存的配置
	protected DisplayImageOptions options2;//图片缓存的配置
	protected DisplayImageOptions options4;//图片缓存的配置
	protected DisplayImageOptions options3;//图片缓存的配置
	/**
	 * Set only by the second constructor; it stays null otherwise.
	 */
	protected Position mposition;
	protected final int Type_Alert=0 ;
	protected final int Type_Normal=1 ;
	/**
	 * True only when the third constructor receives true; showtimer sets it back to false once the
	 * bar is hidden.
	 */
	public  boolean isalert;
	
	
	
	
	public MyBaseAdapter(Context context, List<T> listData, int resource) {
		super();
		/********** 初始化listview基本配置参数 **********/
		this.context = context;
		this.listData = listData;
		// The inflater stays null when context is null, so subclasses must not inflate rows from
		// an adapter built that way.
		if (context != null) {
			inflater = LayoutInflater.from(context);
		}
		this.itemResource = resource;
		
		/********** 初始化ImageLoader **********/
		this.mImageLoader = ImageLoader.getInstance();
		
		// RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, halving bitmap memory at the
		// cost of transparency; the same drawable is shown while loading, for an empty URI and on
		// failure.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.main_bigtop) //设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.main_bigtop)// 设置图片Uri为空或是错误的时候显示的图片
		.bitmapConfig(Bitmap.Config.RGB_565)// 美图的压缩格式，默认是ARGB_8888
		.showImageOnFail(R.drawable.main_bigtop) // 设置图片加载或解码过程中发生错误显示的图片
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//这种方法在内部通过ImageDecoder计算 inSampleSize 的大小,同时产生的图片更小
		.cacheOnDisc(true)// 磁盘缓存
		.build();
		options2 = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.main_bigright) //设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.main_bigright)// 设置图片Uri为空或是错误的时候显示的图片
		.bitmapConfig(Bitmap.Config.RGB_565)// 美图的压缩格式，默认是ARGB_8888
		.showImageOnFail(R.drawable.main_bigright) // 设置图片加载或解码过程中发生错误显示的图片
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//这种方法在内部通过ImageDecoder计算 inSampleSize 的大小,同时产生的图片更小
		.cacheOnDisc(true)// 磁盘缓存
		.build();
		options4 = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.main_bigcenter) //设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.main_bigcenter)// 设置图片Uri为空或是错误的时候显示的图片
		.bitmapConfig(Bitmap.Config.RGB_565)// 美图的压缩格式，默认是ARGB_8888
		.showImageOnFail(R.drawable.main_bigcenter) // 设置图片加载或解码过程中发生错误显示的图片
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//这种方法在内部通过ImageDecoder计算 inSampleSize 的大小,同时产生的图片更小
		.cacheOnDisc(true)// 磁盘缓存
		.build();
		options3 = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.attention_icon) //设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.attention_icon)// 设置图片Uri为空或是错误的时候显示的图片
		.bitmapConfig(Bitmap.Config.RGB_565)// 美图的压缩格式，默认是ARGB_8888
		.showImageOnFail(R.drawable.attention_icon) // 设置图片加载或解码过程中发生错误显示的图片
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//这种方法在内部通过ImageDecoder计算 inSampleSize 的大小,同时产生的图片更小
		.cacheOnDisc(true)// 磁盘缓存
		.build();
	}
	public MyBaseAdapter(Context context, List<T> listData, int resource,Position mposition) {
		super();
		/********** 初始化listview基本配置参数 **********/
		this.context = context;
		this.listData = listData;
		if (context != null) {
			inflater = LayoutInflater.from(context);
		}
		this.itemResource = resource;
		
		/********** 初始化ImageLoader **********/
		this.mImageLoader = ImageLoader.getInstance();
		
		// These two option sets configure only sampling and disk caching, so no stub, empty-URI or
		// failure image is shown.
		options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//这种方法在内部通过ImageDecoder计算 inSampleSize 的大小,同时产生的图片更小
		.cacheOnDisc(true)// 磁盘缓存
		.build();
		 options2 = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//这种方法在内部通过ImageDecoder计算 inSampleSize 的大小,同时产生的图片更小
		.cacheOnDisc(true)// 磁盘缓存
		.build();
		 this.mposition=mposition;
	}
	public MyBaseAdapter(Context context, List<T> listData, int resource,boolean isalert) {
		super();
		/********** 初始化listview基本配置参数 **********/
		this.context = context;
		this.listData = listData;
		if (context != null) {
			inflater = LayoutInflater.from(context);
		}
		this.itemResource = resource;
		
		/********** 初始化ImageLoader **********/
		this.mImageLoader = ImageLoader.getInstance();
		
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.main_bigtop) //设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.main_bigtop)// 设置图片Uri为空或是错误的时候显示的图片
		.bitmapConfig(Bitmap.Config.RGB_565)// 美图的压缩格式，默认是ARGB_8888
		.showImageOnFail(R.drawable.main_bigtop) // 设置图片加载或解码过程中发生错误显示的图片
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//这种方法在内部通过ImageDecoder计算 inSampleSize 的大小,同时产生的图片更小
		.cacheOnDisc(true)// 磁盘缓存
		.build();
		 options2 = new DisplayImageOptions.Builder()
		 .showStubImage(R.drawable.main_bigright) //设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.main_bigright)// 设置图片Uri为空或是错误的时候显示的图片
		.bitmapConfig(Bitmap.Config.RGB_565)// 美图的压缩格式，默认是ARGB_8888
		.showImageOnFail(R.drawable.main_bigright) // 设置图片加载或解码过程中发生错误显示的图片
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//这种方法在内部通过ImageDecoder计算 inSampleSize 的大小,同时产生的图片更小
		.cacheOnDisc(true)// 磁盘缓存
		.build();
		options4 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.main_bigcenter) //设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.main_bigcenter)// 设置图片Uri为空或是错误的时候显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565)// 美图的压缩格式，默认是ARGB_8888
				.showImageOnFail(R.drawable.main_bigcenter) // 设置图片加载或解码过程中发生错误显示的图片
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//这种方法在内部通过ImageDecoder计算 inSampleSize 的大小,同时产生的图片更小
				.cacheOnDisc(true)// 磁盘缓存
				.build();
		 options3 = new DisplayImageOptions.Builder()
		 .showStubImage(R.drawable.attention_icon) //设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.attention_icon)// 设置图片Uri为空或是错误的时候显示的图片
		.bitmapConfig(Bitmap.Config.RGB_565)// 美图的压缩格式，默认是ARGB_8888
		.showImageOnFail(R.drawable.attention_icon) // 设置图片加载或解码过程中发生错误显示的图片
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//这种方法在内部通过ImageDecoder计算 inSampleSize 的大小,同时产生的图片更小
		.cacheOnDisc(true)// 磁盘缓存
		.build();
		 this.isalert=isalert;
	}

	@Override
	public int getCount() {
		// A null list yields 0 rows, so an adapter without data yet renders empty instead of
		// throwing.
		return listData != null ? listData.size() : 0;
	}

	@Override
	public T getItem(int position) {
		// No bounds or null check is done, so callers must pass a position below getCount.
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	
	/**
	 * 提示框显示
	 */
	public void showtimer(final RelativeLayout rela_barback){
		final Timer timer = new Timer();    
		TimerTask task = new TimerTask() {    
		    	// timecount starts at 2 and is sent, then decremented, on each run: the message
		    	// carries 2 at 0 ms, 1 at 1000 ms and 0 at 2000 ms, so only the third tick, about
		    	// two seconds after the call, triggers the hide.
		    	private int timecount=2;
		        // The Handler is built while the task object is constructed, on the thread calling
		        // showtimer, so handleMessage runs on that thread's Looper rather than on the
		        // Timer's background thread; this lets it change views and call
		        // notifyDataSetChanged, and it requires the caller to be a Looper thread such as
		        // the UI thread.
		        Handler handler = new Handler() {    
		            public void handleMessage(Message msg) {    
		                super.handleMessage(msg);    
		                if (msg.what == 0) {    
		                  rela_barback.setVisibility(View.GONE);
		                  // Reads index 0, so the list must hold at least one element at this
		                  // point; a null entry at the head is removed before the refresh.
		                  if(listData.get(0)==null){
								listData.remove(0);
		                  }
						 notifyDataSetChanged();
		                  isalert=false;
		                  // Cancelling stops further ticks, which would otherwise keep sending
		                  // negative counts every second.
		                  timer.cancel();  
		                }    
		            }    
		        };    
		        @Override     
		        public void run() {    
		            Message msg = new Message();    
		            msg.what = timecount--;    
		            handler.sendMessage(msg);    
		        }    
		};    
		// Runs at once and then every 1000 ms on the Timer's own thread.
		timer.schedule(task, 0, 1000); 
	}
}
