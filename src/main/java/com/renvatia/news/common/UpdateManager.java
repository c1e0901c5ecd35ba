/*
 * Asks the server for the latest app build and hands a newer one to LibAutoUpdate. checkAppUpdate
 * reads the installed versionCode, optionally shows a progress dialog, then runs the request on a
 * new thread that posts its result to a Handler made on the calling thread. The handler dismisses
 * the dialog, compares the server's code_num with the installed code, and then either starts the
 * update check or reports that the app is current.
 */
package com.renvatia.news.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renvatia.news.activity.dialog.LightProgressDialog;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.bean.UpdateBean;
import com.renvatia.news.bean.UpdateListBean;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.Tools;
import com.libupdate.IsUpdate;
import com.libupdate.LibAutoUpdate;

@SuppressLint("HandlerLeak")
public class UpdateManager 
{
	private static UpdateManager updateManager;
	/**
	 * Listener handed to LibAutoUpdate for each newer build, except when the server's upd_type is
	 * "0".
	 */
	public IsUpdate isupdate;
	private Context mContext;
	private SettingHelper mSettinghelper;
	public UpdateManager(IsUpdate isupdate) 
	{
		this.isupdate = isupdate;
		
    }
	/** 当前客户端版本信息 */
	private String curVersionName;
	private String curVersionCode;
	/** 获取当前客户端版本信息 */
	private void getCurrentVersion() 
	{
		try 
		{
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			curVersionName = info.versionName;
			// versionCode becomes a decimal string, so 37 becomes "37"; this string is sent to the
			// server and compared with code_num.
			curVersionCode = info.versionCode + "";
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace(System.err);
		}
	}
	private UpdateBean mUpdateBean;
	private LibAutoUpdate autoUpdate;
	public void checkAppUpdate(final Context context, final boolean isShowMsg)
	{
		mContext = context;
		getCurrentVersion();
		final AlertDialog check = LightProgressDialog.create(context, "正在检测，请稍候...");
		check.setCanceledOnTouchOutside(false);
		if (isShowMsg)
			check.show();
		String timestamp = (System.currentTimeMillis() / 1000) + "";
		final String id = Constant.id;
		final String key = Constant.key;
		// id + key 组成字符串
		String str = id + key;
		// 取加密后字符串的前八位跟timestamp的值再加密
		String md5Str = Tools.md5(str).substring(0, 8) + timestamp;
		String md5 = Tools.md5(md5Str);
		// The no-argument Handler binds to the calling thread's Looper, so checkAppUpdate must be
		// called on a thread that has one, such as the UI thread.
		final Handler handler = new Handler()
		{
			public void handleMessage(Message msg) 
			{
				if (isShowMsg && check != null) 
				{
					check.dismiss();
				}
				// A failed request still sends a message with what 0, so only the dialog is
				// dismissed and no toast or update follows.
				if (msg.what == 0x01)
				{
					@SuppressWarnings("unchecked")
					EntityBean<UpdateListBean> entityBean = (EntityBean<UpdateListBean>) msg.obj;
					if (entityBean != null)
					{
						UpdateListBean updateListBean = entityBean.getData();
						if (updateListBean != null)
						{
							mUpdateBean = updateListBean.getList();
							if ((mUpdateBean != null)&&(mUpdateBean.getCode_num()!=null)) 
							{
								// Example: installed "9" against server "10" is older by length,
								// and "12" against "15" is older by compareTo; when the installed
								// code is larger, the latest-version toast is shown instead.
								if (!(curVersionCode.equals(mUpdateBean.getCode_num()))) 
								{
									// 按数值比较版本号：位数少的版本更旧
									String codeNum = mUpdateBean.getCode_num();
									// 有新版本
									if (curVersionCode.length() < codeNum.length()
											|| (curVersionCode.length() == codeNum.length() && curVersionCode.compareTo(codeNum) < 0))
									{
										// Type "0" passes no listener to LibAutoUpdate for this check
										// only; the field stays for later checks.
										IsUpdate listener = isupdate;
										if (mUpdateBean.getUpd_type().equals("0")) 
										{
											listener = null;
										}
										// Needs the context to be an Activity and code_num to
										// parse as an int; the package name passed is fixed.
										autoUpdate = new LibAutoUpdate((Activity)mContext,mUpdateBean.getApk_url(), Integer.parseInt(mUpdateBean.getCode_num()),
												mUpdateBean.getApk_feature(), mUpdateBean.getCur_version(), "com.renvatia.news", true, listener);
										autoUpdate.checkUp();
									}
									else
									{
										if (isShowMsg)
											Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_LONG).show();
									}
								}
								else 
								{
									if (isShowMsg)
										Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_LONG).show();
								}
							}
						}
					}
				}
			}
		};

		new Thread() 
		{
			public void run() 
			{
				EntityBean<UpdateListBean> mEntityBean = null;
				// Created before the request so the handler is reached on both success and
				// failure.
				Message msg = new Message();
				try 
				{
					mEntityBean = new ApiClient(null, (Activity)context).UpdateApp("C01", curVersionCode, 0);
					msg.what = 0x01;
					msg.obj = mEntityBean;
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
