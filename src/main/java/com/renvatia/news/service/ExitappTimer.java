/*
 * Checks preferences every second and writes reset values once a day has passed since the stored
 * visit time while the status is "off". startTimerTask replaces any earlier Timer, so repeated
 * calls keep one schedule.
 */
package com.renvatia.news.service;

import android.content.Context;
import android.util.Log;

import com.renvatia.news.AppContext;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.util.SettingHelper;

import java.util.Timer;
import java.util.TimerTask;

public class ExitappTimer {
	public static String Tag="UploadAttentionTimer";
	private Timer timer;
	private Context context;
	private AppContext appContext;
	private ApiClient mApiClient;
	private SettingHelper mSettingHelper;
	public ExitappTimer(Context context) {
		super();
		this.context = context;
		appContext = (AppContext) context.getApplicationContext();
	}
	public void startTimerTask() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// 安排指定的任务在指定的时间开始进行重复的固定延迟执行。
		TimerTask uploadTask = new TimerTask() {

			@Override
			public void run() {
				doload();
			}
		};
		// Runs with zero delay, then every 1000 ms, on the Timer's own thread.
		timer.schedule(uploadTask, 0, 1*1000);
	}


	private void doload() {
		long time=System.currentTimeMillis();
		// Defaults to the current time, so with no stored value the one-day check cannot pass on
		// this tick.
		long lasttime=mSettingHelper.getSharedPreferences(context, "lastVisittime", time);
		if(lasttime!=0){
			// 24*1000*3600 is 86,400,000 ms, one day; a visit stored at 1,000 ms allows the reset
			// from 86,401,000 ms.
			long nextttime=lasttime+24*1000*3600;
			String status=mSettingHelper.getSharedPreferences(context, "app", "");
			Log.d("status", status);
			if(!status.equals("")){
					if(status.equals("off")){
						if(time>=nextttime){
							Log.d(Tag, "进入清除缓存");
							mSettingHelper.setEditor(context, "cnmo_app","cnmo_app");
							mSettingHelper.setEditor(context, "lastVisittime",time);
							mSettingHelper.setEditor(context, "is_NewsFlashes",0);
						}
					}

			}


		}

	}

}
