/*
 * Shows a search screen that looks up machine series by keyword and returns the chosen one to the
 * caller. Typing stores the text in search_str, and emptying the box resets the list to the
 * no-data view. The toolbar search button and the retry text both call Search, which checks the
 * network and sends the request through ApiClient. The tag-0 reply becomes SeriesEnList and is
 * shown by a new SearchAdapter. A tap on a row arrives in clicklisnter, which saves the choice,
 * updates a seven-entry history and finishes with result code 99.
 */
package com.renvatia.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvatia.news.R;
import com.renvatia.news.adapter.SearchAdapter;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.base.BaseAppCompatActivity;
import com.renvatia.news.bean.MachineListBean;
import com.renvatia.news.bean.ProductBean;
import com.renvatia.news.bean.ProductsBean;
import com.renvatia.news.bean.SeriesEntity;
import com.renvatia.news.interfaces.ClickListener;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.Tools;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * @文件说明：这是搜索界面
 */
public class SearchActivity extends BaseAppCompatActivity implements ApiClient.HttpResponseListener,ClickListener{
	private ApiClient mApiClient;
	private XRecyclerView mXrecyclerView;
	private InputMethodManager imm;
	/**
	 * Rows shown by the current adapter. clicklisnter indexes into it by position, so it must be
	 * the same list that was last handed to the adapter. Each load replaces it with a new list
	 * rather than clearing it.
	 */
	private List<SeriesEntity> SeriesEnList = new ArrayList<SeriesEntity>();
	private SearchAdapter mSearchAdapter;
	private TextView text_title, text_mainright,textView_loadnodata,text_checknet;
	private EditText mSearchEdt;
	private AnimationDrawable animationDrawable;
	private RelativeLayout rela_help;
	/**
	 * Passed to SearchAdapter when results arrive; nothing in this class changes it from -1.
	 */
	private int current_position=-1;
	private SettingHelper mSettingHelper;
    private TextView text_right;
    private FrameLayout mFramelayout;
    private RecyclerView mRecycleView;
    private LinearLayout load_layout, list_layout, loadinng_layout,loaderror_layout,layout_nodata;
    private ImageView image_loadnodate,image_loading,img_del;
    /**
     * Latest text of the search box, kept by the text watcher and read by Search; null until the
     * first edit.
     */
    private String search_str;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutRes());
		initToolBar(R.drawable.common_closewhite);
		initView(savedInstanceState);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.search;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mApiClient = new ApiClient(this, this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		rela_help=(RelativeLayout)findViewById(R.id.search_help);
        Tools.imgHelp(mSettingHelper,this,"search_mobilemhone",rela_help);
        text_title=(TextView)findViewById(R.id.main_title);
        text_mainright=(TextView)findViewById(R.id.base_mainbtnright);
		mRecycleView = (RecyclerView) findViewById(R.id.mydynamic_recyclerview);
        load_layout = (LinearLayout)findViewById(R.id.loadlayout);
        list_layout = (LinearLayout)findViewById(R.id.listviewlayout);
        loadinng_layout = (LinearLayout) findViewById(R.id.layout_loading);
        loaderror_layout= (LinearLayout) findViewById(R.id.layout_loadingerror);
		mXrecyclerView=(XRecyclerView)findViewById(R.id.recyclerview);
		// The XRecyclerView stays hidden; results are drawn in mRecycleView instead.
		mXrecyclerView.setVisibility(View.GONE);
		mFramelayout=(FrameLayout)findViewById(R.id.main_framelayout);
		mSearchEdt=(EditText)findViewById(R.id.main_search);
		img_del=(ImageView)findViewById(R.id.main_del);
		img_del.setVisibility(View.GONE);
        text_right = (TextView) findViewById(R.id.base_btnright);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 设置为垂直布局，这也是默认的
		mRecycleView.setLayoutManager(layoutManager);
		mFramelayout.setVisibility(View.VISIBLE);
		image_loadnodate = (ImageView) findViewById(R.id.newslist_imgnodata);
        textView_loadnodata = (TextView) findViewById(R.id.newslist_textnodata);
		layout_nodata=(LinearLayout)findViewById(R.id.managedynmic_layout);
		image_loading = (ImageView) findViewById(R.id.loading_to_refresh_image);
		text_checknet=(TextView)findViewById(R.id.loadchecknet_btn);
        text_checknet.setOnClickListener(this);
		//---------输入框监听
		mSearchEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s!=null){
					search_str=s.toString();
					// A non-empty box shows the delete icon. An empty one, such as after the
					// delete icon sets the text to "", swaps in an empty adapter over a fresh list
					// and shows only the no-data panel, so earlier results and their positions are
					// dropped.
					if(search_str!=null&&search_str.length()>0){
						img_del.setVisibility(View.VISIBLE);
					}else{
						img_del.setVisibility(View.GONE);
						SeriesEnList=new ArrayList<SeriesEntity>();
						mSearchAdapter = new SearchAdapter(SeriesEnList, SearchActivity.this,false, SearchActivity.this,0); // 设置适配器
					    mRecycleView.setAdapter(mSearchAdapter);
						layout_nodata.setVisibility(View.VISIBLE);
						loaderror_layout.setVisibility(View.GONE);
						list_layout.setVisibility(View.GONE);
						load_layout.setVisibility(View.GONE);
					}
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
        	}
		});
	    //-----------删除图片
		img_del.setOnClickListener(this);
		// Before any search, the list, the loader area and the toolbar title are hidden, and the
		// toolbar's right-hand text becomes the search button.
		list_layout.setVisibility(View.GONE);
        load_layout.setVisibility(View.GONE);
        loadinng_layout.setVisibility(View.GONE);
        text_right.setVisibility(View.GONE);
        text_right.setText(getResources().getString(R.string.search));
        text_right.setOnClickListener(this);
        text_title.setVisibility(View.GONE);
        rela_help.setOnClickListener(this);
        text_mainright.setText(getResources().getString(R.string.search));
        text_mainright.setOnClickListener(this);
        text_mainright.setVisibility(View.VISIBLE);
        image_loadnodate.setBackgroundResource(R.drawable.search_nomessage);
        textView_loadnodata.setText("暂无搜索结果");
	}

	@Override
	public void onClick(View v) {
		// The retry text and the toolbar search button run the same Search, passing the tapped
		// view so its window token can be used to close the keyboard.
		switch (v.getId()) {
		case R.id.loadchecknet_btn:
			Search(v);	
			break;
		case R.id.search_help:
			rela_help.setVisibility(View.GONE);
			break;
		case R.id.base_mainbtnright:
		    //	搜索事件
			Search(v);
			break;
		case R.id.main_del:
			mSearchEdt.setText("");
			img_del.setVisibility(View.GONE);
		default:
			break;
		}

	}
	/**
	 * @描述 :从服务器请求搜索数据信息
	 * @方法名 : Search
	 * @返回类型 : void
	 */
	private void Search(View v){
		// The keyboard is hidden first, whatever the outcome of the checks below.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏输入法
		// There are three outcomes. With no network, the error panel shows inside the loader area.
		// With network and an empty query, the no-data panel shows and nothing is sent. With
		// network and text, the loading animation starts and SearchMachine is called.
		if (Tools.detect(SearchActivity.this)) {
			if(search_str!=null&&search_str.length()>0){
		        load_layout.setVisibility(View.VISIBLE);
				loadinng_layout.setVisibility(View.VISIBLE);
				// The cast requires image_loading to hold an AnimationDrawable.
				animationDrawable = (AnimationDrawable) image_loading
						.getDrawable();
				animationDrawable.start();
				mApiClient.SearchMachine(search_str,0);
			}else{
				layout_nodata.setVisibility(View.VISIBLE);
				loaderror_layout.setVisibility(View.GONE);
				list_layout.setVisibility(View.GONE);
				load_layout.setVisibility(View.GONE);
				loadinng_layout.setVisibility(View.GONE);
			}
		}else {
			layout_nodata.setVisibility(View.GONE);
			loaderror_layout.setVisibility(View.VISIBLE);
			list_layout.setVisibility(View.GONE);
			load_layout.setVisibility(View.VISIBLE);
			loadinng_layout.setVisibility(View.GONE);
		}
	}
	/*-----------------联网请求成功-------------------------------*/
	@Override
	public void requestObjectSuccess(Object object, Bundle bundle) {
		// Only tag 0 is handled; any other tag, and any code other than "200", leaves every panel
		// as it was.
		int tags =bundle.getInt("tag");
		//加载系列表的数据
	  if(tags==0){
		  SeriesEnList=new ArrayList<SeriesEntity>();
		  MachineListBean machineListBean=(MachineListBean) object;
		  if(machineListBean.getCode().equals("200")){
			  List<ProductBean> productBeanList=machineListBean.getData();
		     if(productBeanList!=null&&productBeanList.size()>0){
		       for(ProductBean productBean:productBeanList){
		    	   // A product with seriesid "0" becomes a row under its own product id and name,
		    	   // and any other product becomes a row for its series. For example, seriesid
		    	   // "12" with seriesname "X" yields the row (12, X), and two products of one
		    	   // series yield two rows.
		    	   if(productBean.getSeriesid()!=null&&productBean.getSeriesid().equals("0")){
		    		   SeriesEntity seriesEntity=new SeriesEntity();
		    		   seriesEntity.setId(productBean.getProductid());
		    		   seriesEntity.setName(productBean.getProductname());
		    		   SeriesEnList.add(seriesEntity);
		    	   }else{
		    		   SeriesEntity seriesEntity=new SeriesEntity();
		    		   seriesEntity.setId(productBean.getSeriesid());
		    		   seriesEntity.setName(productBean.getSeriesname());
		    		   SeriesEnList.add(seriesEntity);
		    	   }
		       }
		        mRecycleView.setVisibility(View.VISIBLE);
		        load_layout.setVisibility(View.GONE);
		        list_layout.setVisibility(View.VISIBLE);
		          // 初始化系列列表数据
				mSearchAdapter = new SearchAdapter(SeriesEnList, SearchActivity.this,false, this,current_position); // 设置适配器
				layout_nodata.setVisibility(View.GONE);
			    mRecycleView.setAdapter(mSearchAdapter);
           
		     }else{
		          // An empty or null data list shows the no-data panel instead of a list.
		          mRecycleView.setVisibility(View.GONE);
			      load_layout.setVisibility(View.GONE);
			      list_layout.setVisibility(View.GONE);
			      loadinng_layout.setVisibility(View.GONE);
			      loaderror_layout.setVisibility(View.GONE);
		    	  layout_nodata.setVisibility(View.VISIBLE);
		     }
		  }
      }
	}

	@Override
	public void requestArrarySuccess(List<Object> list, Bundle resultCode) {
	}

	@Override
	public void requestFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
      //说明请求失败
		mRecycleView.setVisibility(View.GONE);
	    // The loader area stays visible to host the error panel, while its loading child is
	    // hidden.
	    load_layout.setVisibility(View.VISIBLE);
	    list_layout.setVisibility(View.GONE);
	    loadinng_layout.setVisibility(View.GONE);
	    loaderror_layout.setVisibility(View.VISIBLE);
	}

	
	/*--------各项的点击监听|列表监听--------------------------------------------------------*/
	@Override
	public void clicklisnter(int tag, int position) {
		// The pick is stored under the preference keys seriesid and seriesname and also sent back
		// as the extra seriesname, so the caller can read it either way.
		SeriesEntity seriesEntity=SeriesEnList.get(position);
		//获得本地的系列名称和id，和序列表的id和系列名称的差别
		SettingHelper.getSharedPreferences(this, "seriesid", "");
		SettingHelper.setEditor(this, "seriesid", seriesEntity.getId());
		SettingHelper.setEditor(this, "seriesname", seriesEntity.getName());
		Intent intent = new Intent();
		intent.putExtra("seriesname", seriesEntity.getName());
		// History is read through Tools.getfromJson; a null or empty result starts a new list.
		List<ProductsBean> productsBeanList=Tools.getfromJson(this);
		if(productsBeanList==null||productsBeanList.size()<=0){
			productsBeanList=new ArrayList<ProductsBean>();
		}	
	    ProductsBean productsBean=new ProductsBean();
	    productsBean.setId(seriesEntity.getId());
	    productsBean.setName(seriesEntity.getName());
	    // The new entry goes to the front; past 7 entries the oldest (last) one is dropped.
	    productsBeanList.add(0, productsBean);
	    if(productsBeanList.size()>7){
	    	productsBeanList.remove(productsBeanList.size()-1);
	    }
	    Tools.getJsonStringByEntity(this, productsBeanList);
		// Result code 99 with the seriesname extra is what the calling screen receives, and finish
		// closes the search screen right after.
		setResult(99, intent);
		finish();
	}
}
