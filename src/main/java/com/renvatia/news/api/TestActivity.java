/*
 * Makes one request on a worker thread and passes the result to the main thread through a Handler,
 * which logs the body, while the screen shows an empty TextView. The two static countDown helpers
 * start a timer that ticks every second and writes the remaining time into a TextView as days,
 * hours, minutes and seconds. When the timer ends, they show "已超时".
 */
package com.renvatia.news.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.renvatia.news.common.CountTimer;

public class TestActivity extends Activity {
	private long lstime;
	private long letime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
       // Built in onCreate, the Handler runs handleMessage on the main thread, so the worker
       // thread only packs and sends the message.
       Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			HttpResponse httpResponse=(HttpResponse)msg.obj;
			if (httpResponse!=null) {
				Log.d("response", httpResponse.body);
			}
		}
    	   
       };
       new  Thread(){
       	public void run() {
       		super.run();
       		HttpResponse httpResponse=WebClient.getMessage(
       				"http://dev.api.example/index.php?c=Index&apic=Member_UserAgent&appid=YOUR_APP_ID&v=1.0&format=json&charset=gbk&timestamp=1456977459&sys=android&token=YOUR_TOKEN&ukey=YOUR_UKEY", 
       				"",
       				"");
       		// A message is sent only for a non-null response, so nothing is logged when getMessage
       		// returns null.
       		if (httpResponse!=null) {
				Message message=new Message();
				message.what=1;
				message.obj=httpResponse;
				handler.sendMessage(message);
			}
       		
		}
   	}.start();		
		setContentView(textView);
	}
	/**
	 * 倒计时效果
	 * 
	 * @param interval
	 *            //总时间
	 */
	public static CountTimer countDown(long interval,final TextView button,final long lstime,final long letime) {
		// CountTimer gets the total interval, a 1000 ms tick and the two time values, and it is
		// started before being returned so the caller can cancel it.
		CountTimer count = new CountTimer(interval, 1000, lstime, letime) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Worked example: 90061000 ms gives 90061 seconds, which is 1 day, 1 hour, 1
				// minute and 1 second, shown as "1天1:01:01"; the variable named hours holds the
				// day count.
				long seconds = millisUntilFinished / 1000;
				long one_day = 86400;// 每天秒数
				long one_hour = 3600;// 每小时秒数
				long one_minute = 60;// 每分钟秒数
				long hours = seconds / one_day;
				long hourm = seconds % one_day / one_hour;
				long minm = seconds % one_day % one_hour / one_minute;
				long sec = seconds % one_day % one_hour % one_minute;
				String minString="";
				 String secString="";
				  // Minutes and seconds are padded to two digits, and the hour field is not
				  // padded.
				  if (minm<10) {
					  minString="0"+minm;
				  }
				  else {
						
						 minString=minm+"";
					}
				  if (sec<10) {
					secString="0"+sec;
				    }
				  else {
					
					    secString=sec+"";
				}
				button.setText(hours+"天"+hourm+":"+minString+":"+secString);
			}

			@Override
			public void onFinish() {
				button.setText("已超时");
			}
		};
		count.start();
		return count;
	}
	/**
	 * 倒计时效果
	 * 
	 * @param interval
	 *            //总时间
	 */
	public static CountDownTimer countDown(long interval,final TextView button) {
		// Same formatting as the overload above, on a plain CountDownTimer ticking every 1000 ms.
		CountDownTimer count = new CountDownTimer(interval, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				long seconds = millisUntilFinished / 1000;
				long one_day = 86400;// 每天秒数
				long one_hour = 3600;// 每小时秒数
				long one_minute = 60;// 每分钟秒数
				long hours = seconds / one_day;
				long hourm = seconds % one_day / one_hour;
				long minm = seconds % one_day % one_hour / one_minute;
				long sec = seconds % one_day % one_hour % one_minute;
				String minString="";
				 String secString="";
				  if (minm<10) {
					  minString="0"+minm;
				  }
				  else {
						
						 minString=minm+"";
					}
				  if (sec<10) {
					secString="0"+sec;
				    }
				  else {
					
					    secString=sec+"";
				}
				button.setText(hours+"天"+hourm+":"+minString+":"+secString);
			}

			@Override
			public void onFinish() {
				button.setText("已超时");
			}
		};
		count.start();
		return count;
	}
}
