/*
 * Shows the list of report reasons fetched through ApiClient and submits the chosen reason for the
 * feed id taken from the intent. Both requests report to this activity as the listener; the tag
 * field is 0 when loading the list and 1 when submitting. requestObjectSuccess branches on the
 * bundle's "tag", parsing a ReportListBean for 0 and a ResultBean for 1. ReportAdapter calls
 * onclickposition to set reportBean, which submission requires. A user who is not logged in is
 * sent to LoginActivity instead.
 */
package com.renvatia.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.news.AppContext;
import com.renvatia.news.R;
import com.renvatia.news.adapter.ReportAdapter;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.base.BaseAppCompatActivity;
import com.renvatia.news.bean.ReportBean;
import com.renvatia.news.bean.ReportListBean;
import com.renvatia.news.bean.ResultBean;
import com.renvatia.news.bean.UserBean;
import com.renvatia.news.common.Constant;
import com.renvatia.news.common.StringUtils;
import com.renvatia.news.interfaces.Position;
import com.renvatia.news.util.Tools;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseAppCompatActivity implements ApiClient.HttpResponseListener, Position{
	private TextView text_right,text_title;
	private ReportAdapter reportAdapter;
	private LinearLayout layout_listview;
	private RecyclerView recyclerView;
	private ApiClient mApiClient;
	private XRecyclerView XRecycleview;
	private LinearLayout loading_layout, loaderror_layout,loadlayout,layout_;
	private AppContext mAppcontext;
	private UserBean userBean;
	/**
	 * Read from the "feedid" intent extra; null when the extra is absent.
	 */
	private String feed_id;
	private List<ReportBean> reportBeanList= new ArrayList<>();
	private int tag=0;
	/**
	 * Request code for LoginActivity; onActivityResult looks for result code 99 on it.
	 */
	private int showLogin=100;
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
		mAppcontext = AppContext.getInstance();
		feed_id	=	getIntent().getStringExtra("feedid");
		recyclerView=(RecyclerView)findViewById(R.id.mydynamic_recyclerview);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		text_title=(TextView)findViewById(R.id.main_title);
		text_title.setText(getResources().getString(R.string.report));
		text_right=(TextView)findViewById(R.id.base_btnright);
		text_right.setText(getResources().getString(R.string.commit));
		loadlayout = (LinearLayout) findViewById(R.id.loadlayout);
		loading_layout = (LinearLayout) findViewById(R.id.layout_loading);
		loaderror_layout = (LinearLayout) findViewById(R.id.layout_loadingerror);
		XRecycleview = (XRecyclerView)findViewById(R.id.recyclerview);
		layout_listview = (LinearLayout) findViewById(R.id.listviewlayout);
		mApiClient = new ApiClient(this, this);
		// Initial state shows the loading view and hides the list until the reasons arrive.
		layout_listview.setVisibility(View.GONE);
		loadlayout.setVisibility(View.VISIBLE);
		loading_layout.setVisibility(View.VISIBLE);
		loaderror_layout.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
		XRecycleview.setVisibility(View.GONE);
		text_right.setOnClickListener(this);
		findViewById(R.id.loadchecknet_btn).setOnClickListener(this);
		loadData();
	}
	/**
	 * 加載數據
	 */
	private void loadData() {
		mApiClient.getreport(tag);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.base_btnright:
				tag=1;
				if (mAppcontext.isIslogin()) {
					userBean=mAppcontext.getuserInfo();
					// Submits only when user info exists and a reason has been picked; otherwise
					// the tap does nothing. The signature is the MD5 of token + ukey +
					// StringUtils.getmei(this).
					if (userBean != null && reportBean!=null) {
						String uid = userBean.getUid();
						String	username =	userBean.getUsername();
						String	token=userBean.getLoginToken();
						// A new value comes from Tools.SixRandom on every submit, so each
						// signature differs.
						String	ukey = getukey();
						String	sign = Tools.md5(token + ukey	+ StringUtils.getmei(this));
						mApiClient.report(sign,	token, ukey,	feed_id, reportBean.getTypeid(),tag);

					}
				}else {
					Intent intent=new Intent();
					intent.setClass(ReportActivity.this,LoginActivity.class);
					// Returning from login does not resubmit; the user has to tap commit again.
					startActivityForResult(intent,showLogin);
				}
				break;
			case R.id.loadchecknet_btn:
				// A submit tap before the reasons came sets tag to 1; the reload must be tag 0.
				tag=0;
				loaderror_layout.setVisibility(View.GONE);
				loading_layout.setVisibility(View.VISIBLE);
				loadData();
				break;
		}

	}

	@Override
	public void requestObjectSuccess(Object object, Bundle bundle) {
		int tags=bundle.getInt("tag");
		if (tags==0){
			ReportListBean	reportListBean	= (ReportListBean) object;
			// The code is compared as the string "200". A null or empty list leaves the loading
			// view on screen.
			if	(reportListBean.getCode().equals("200"))	{
				reportBeanList = reportListBean.getList();
				if (reportBeanList!=null){
					if (reportBeanList.size()>0){
						loadlayout.setVisibility(View.GONE);
						layout_listview.setVisibility(View.VISIBLE);
						reportAdapter=new ReportAdapter(ReportActivity.this,reportBeanList);
						reportAdapter.setPositions(this);
						recyclerView.setAdapter(reportAdapter);
					}
				}
			}
		}else if (tags==1){
			ResultBean	mEntity	=	(ResultBean)	object;
			if	(mEntity.getCode().equals("200"))	{
				// The screen closes after a successful report.
				Toast.makeText(this,"举报成功",Toast.LENGTH_LONG).show();
				finish();
			}else{
				// On a non-200 result the server message is shown and the screen stays open for
				// another try.
				Toast.makeText(ReportActivity.this,mEntity.getMsg(),Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void requestArrarySuccess(List<Object> list, Bundle resultCode) {

	}

	@Override
	public void requestFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
		// No reasons shown yet: the failed request was the list, so its error view replaces the spinner.
		if (reportAdapter == null) {
			loading_layout.setVisibility(View.GONE);
			loaderror_layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onclickposition(int position) {
		// Maps the adapter position to the reason in the currently loaded list.
		reportBean	=	reportBeanList.get(position);
	}
	/**
	 * Stays null until a reason is tapped, which blocks submission in onClick.
	 */
	ReportBean	reportBean;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == showLogin && resultCode == 99) {
			// Sends Constant.LOGIN_USER with two empty strings only when login returns result code
			// 99.
			Tools.sendbroadcast(ReportActivity.this, Constant.LOGIN_USER, "", "");
		}
	}


	/**
	 * Six random characters from Tools.SixRandom, used as both the ukey parameter and part of the
	 * signature input.
	 */
	private String getukey() {
		return Tools.SixRandom();
	}

}
