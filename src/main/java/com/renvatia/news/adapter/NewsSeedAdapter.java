/*
 * Builds the rows of a list of live-stream items and keeps a ticking timer in each timed row.
 * getView inflates a new row on every call and picks which block to show from the item's id and
 * type. It turns the start, end and current time strings into milliseconds with settime, then
 * starts a count-up timer for type 0 or a countdown for type 1. Both timers write into the row's
 * time text once a second and call positions.onclickposition(1) when they finish. The timers sit
 * in two SparseArrays keyed by position, so a later row for that position, or
 * unregisterDataSetObserver, can cancel them.
 */
package com.renvatia.news.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.news.R;
import com.renvatia.news.bean.NewsSeedBean;
import com.renvatia.news.common.StringUtils;
import com.renvatia.news.interfaces.Position;
import com.renvatia.news.util.CountUpTimer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows come in two shapes. An item with a null id shows only layout_, with its title. Any other
 * item shows the live block for type 0, or the common block for types 1 to 3.
 */
public class NewsSeedAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<NewsSeedBean> mNewsSeedList;
	private boolean flag=true;
	/**
	 * 图片加载实体
	 */
	private ImageLoader mImageLoader;
	/**
	 * 图片配置项
	 */
	protected DisplayImageOptions options;
	private long curtime;
	private boolean  isfirst=false;
	private long curr_milltime;
	private boolean changetheme;
	private Position positions;
	/**
	 * The timer that each position's row last started. The next row made for that position, or the
	 * list letting go of this adapter, cancels it.
	 */
	private SparseArray<CountDownTimer> countDowns = new SparseArray<CountDownTimer>();
	/**
	 * Follows the same rule as countDowns, but for the count-up timers that type 0 rows start.
	 */
	private SparseArray<CountUpTimer> countUps = new SparseArray<CountUpTimer>();
	

	public NewsSeedAdapter(Context context, List<NewsSeedBean> mNewsSeedList,Position positions,boolean changetheme) {
		this.context = context;
		this.mNewsSeedList = mNewsSeedList;
		this.mImageLoader = ImageLoader.getInstance();
		// A loading, empty-URL or failed image all show the same placeholder drawable. RGB_565
		// stores two bytes per pixel instead of four, and fetched images are also cached on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.common_publishmeet).showImageForEmptyUri(R.drawable.common_publishmeet).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.common_publishmeet).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc(true).build();
		this.positions=positions;
		
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is ever requested for it.
		return mNewsSeedList != null ? mNewsSeedList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Callers get no bean from here and must read mNewsSeedList by position themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This is read once per row and parsed with the same pattern as the item times, so all
		// three values share one clock and one format.
		String current_str=StringUtils.getCurrent_time();
		// convertView is ignored and a fresh row is inflated each time, so no visibility, text or
		// background set for an earlier item ever carries over into this one.
		convertView = inflater.inflate(R.layout.newsspeed_item, null);
		ImageView image_head = (ImageView) convertView.findViewById(R.id.newsspeed_item_head);
		TextView text_title = (TextView) convertView.findViewById(R.id.newsspeed_item_title);
		TextView text_time = (TextView) convertView.findViewById(R.id.newsspeed_item_time);
		TextView text_start = (TextView) convertView.findViewById(R.id.newsspeed_item_start);
		TextView text_starttime = (TextView) convertView.findViewById(R.id.newsspeed_item_starttime);
		LinearLayout layout_ = (LinearLayout)convertView. findViewById(R.id.newsspeed_layout_);
		LinearLayout layout_start = (LinearLayout)convertView.findViewById(R.id.news_item_startlayout);
		ImageView image_commonhead = (ImageView) convertView.findViewById(R.id.newsspeed_item_commonhead);
		TextView text_commontitle = (TextView) convertView.findViewById(R.id.newsspeed_item_commontitle);
		TextView text_commontime = (TextView) convertView.findViewById(R.id.newsspeed_item_commontime);
		TextView text_commonstart = (TextView) convertView.findViewById(R.id.newsspeed_item_commonstart);
		TextView text_commonstarttime = (TextView) convertView.findViewById(R.id.newsspeed_item_commonstarttime);
		LinearLayout layout_commonstart = (LinearLayout)convertView.findViewById(R.id.news_item_commonlayout);
		NewsSeedBean newsSeedBean = mNewsSeedList.get(position);
		// The timer from the previous row at this position still holds that row's old TextView.
		// Cancelling it stops two timers running for one position and stops a second onFinish
		// callback.
		if (countDowns.get(position) != null) countDowns.get(position).cancel();
		if (countUps.get(position) != null) countUps.get(position).cancel();
		// A null id marks a section header, and no times are parsed or timers started for it.
		if (newsSeedBean.getId() == null) {
			((TextView) convertView.findViewById(R.id.newsspeed_item_header)).setText(newsSeedBean.getTitle());
			layout_.setVisibility(View.VISIBLE);
			layout_start.setVisibility(View.GONE);
			layout_commonstart.setVisibility(View.GONE);
		} else {
			layout_.setVisibility(View.GONE);
			String stime=newsSeedBean.getStime();
			String etime=newsSeedBean.getEtime();
			// This local shadows the field of the same name. If any of the three strings fails to
			// parse, settime returns 0, so the differences below are measured from the epoch.
			long curr_milltime=settime(current_str);
			long startmilltime=settime(stime);
			long  emiltime=settime(etime);
			if(newsSeedBean.getType()==0){
				layout_commonstart.setVisibility(View.GONE);
				layout_start.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(newsSeedBean.getGuide_pic(), image_head,options);
				text_title.setText(newsSeedBean.getTitle());
				text_starttime.setText("直播中");
				text_start.setText("直播时长");
				// The third argument is the time left until the end. For example, now 10:00:00 and
				// end 12:00:00 give 7,200,000 ms.
				countUps.put(position, countUpTimer(startmilltime,emiltime,emiltime-curr_milltime, text_time, positions));
			}else{
				layout_commonstart.setVisibility(View.VISIBLE);
				layout_start.setVisibility(View.GONE);
				mImageLoader.displayImage(newsSeedBean.getGuide_pic(), image_commonhead,options);
				text_commontitle.setText(newsSeedBean.getTitle());
				// Types other than 1, 2 or 3 still show the common block with its image and title,
				// but leave the status texts as the layout defines them.
				if(newsSeedBean.getType()==1){
					text_commonstarttime.setText("即将开始");
					text_commonstart.setText("距开始");
					Log.d("test",""+(curr_milltime-startmilltime));
					// The interval is start minus now. For example, start 10:05:00 and now
					// 10:00:00 give 300,000 ms, which ticks as 0天0:04:59 and so on. If the start
					// has already passed, CountDownTimer.start calls onFinish at once.
					countDowns.put(position, countDown(startmilltime-curr_milltime, text_commontime, positions));
				}else if(newsSeedBean.getType()==2){
					text_commonstarttime.setText("未开始");
					text_commonstart.setText("直播时间");
					// Type 2 shows the raw start string, with no timer.
					text_commontime.setText(stime);
				}else if(newsSeedBean.getType()==3){
					
					text_commonstarttime.setText("已结束");
					// The grey background needs no reset elsewhere, because every row is newly
					// inflated.
					text_commonstarttime.setBackgroundColor(context.getResources().getColor(R.color.darkgrey));
					text_commonstart.setText("直播已结束");
					text_commontime.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		// The list lets go of this adapter when another is set or it leaves the window; it lays the
		// rows out again, with new timers, if it comes back.
		for (int i = 0; i < countDowns.size(); i++) countDowns.valueAt(i).cancel();
		for (int i = 0; i < countUps.size(); i++) countUps.valueAt(i).cancel();
	}

	//将时间转换成毫秒
	private synchronized long settime(String time){
		long times=0;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d1 = df.parse(time);
			times=d1.getTime();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return times;
	}
	//倒计时方法
	private CountDownTimer countDown(long interval, final TextView timeView, final Position positions) {
		// The timer ticks every 1000 ms and is started here. It is returned so that getView can
		// store it and cancel it later.
		CountDownTimer timer = new CountDownTimer(interval, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The remaining time is split into days, hours, minutes and seconds, and only
				// minutes and seconds are zero-padded. For example, 93,784,000 ms is 93,784 s,
				// which shows as 1天2:03:04.
				long totalseconds = millisUntilFinished / 1000;
				long days = totalseconds / 86400;
				long hours = (totalseconds % 86400) / 3600;
				long minutes = ((totalseconds % 86400) % 3600) / 60;
				long seconds = ((totalseconds % 86400) % 3600) % 60;
				String leftminute;
				String leftseconds;
				if (minutes < 10) {
					leftminute = "0" + minutes;
				} else {
					leftminute = minutes + "";
				}
				if (seconds < 10) {
					leftseconds = "0" + seconds;
				} else {
					leftseconds = seconds + "";
				}
				timeView.setText(days + "天" + hours + ":" + leftminute + ":" + leftseconds);
			}
			@Override
			public void onFinish() {
				// The finish event always passes 1 rather than this row's position.
				positions.onclickposition(1);
			}
		};
		timer.start();
		return timer;
	}
	//自增倒计时
	
	private CountUpTimer countUpTimer(long stime,long etime,long interval, final TextView timeView, final Position positions){
		// The start, end and interval go to CountUpTimer unchanged. onTick below formats whatever
		// value that timer passes, in the same way as countDown.
		CountUpTimer timer=new CountUpTimer(stime, etime,interval, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				long totalseconds = millisUntilFinished / 1000;
				long days = totalseconds / 86400;
				long hours = (totalseconds % 86400) / 3600;
				long minutes = ((totalseconds % 86400) % 3600) / 60;
				long seconds = ((totalseconds % 86400) % 3600) % 60;
				String leftminute;
				String leftseconds;
				if (minutes < 10) {
					leftminute = "0" + minutes;
				} else {
					leftminute = minutes + "";
				}
				if (seconds < 10) {
					leftseconds = "0" + seconds;
				} else {
					leftseconds = seconds + "";
				}
				timeView.setText(days + "天" + hours + ":" + leftminute + ":" + leftseconds);
			}
			
			@Override
			public void onFinish() {
				// Like the countdown, it reports 1 on finish whatever the row's position.
				positions.onclickposition(1);
			}
		};
		timer.start();
		return timer;
	}
	
	

}
