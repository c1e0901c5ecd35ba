/*
 * Shows a swipeable, zoomable preview of the images passed in the intent. It starts at the page
 * given by the position extra and shows a counter such as "2/5". The pager shows rellist when that
 * extra is present and list otherwise, while the counter and deletion always work on list. Without
 * an imageshow extra a delete button appears, which removes the current entry from that list and
 * refreshes the pager. The back press returns result 99 with the isdelete flag and the remaining
 * list.
 */
package com.renvatia.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renvatia.news.R;
import com.renvatia.news.base.BaseAppCompatActivity;
import com.renvatia.news.bean.ImageItem;
import com.renvatia.news.view.HackyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImagePreviewActivity extends BaseAppCompatActivity {
	
	/**
	 * Index of the page on screen; onPageSelected keeps it current and the delete click reads it.
	 */
	private int position;
	private TextView text_image;
	private List<ImageItem> piclist;
	private List<ImageItem> relpiclist;
	private String picurl;
	private SamplePagerAdapter mSamplePagerAdapter;
	private HackyViewPager viewpager;
	private Button btn_save;
    private Button btn_close;
    private String type;
    private TextView text_title;
    private TextView text_right;
    /**
     * Becomes true on the first delete click, stays true, and is returned in the result.
     */
    private boolean isdelete;
    private int Result_Code = 99;

    @Override
    public int getLayoutRes() {
        return R.layout.imagepreview;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    	text_title = (TextView) findViewById(R.id.main_title);
        text_title.setVisibility(View.GONE);
		Intent intent = getIntent();
		// The position arrives as a string extra; Integer.parseInt throws NumberFormatException
		// when it is missing or not a number.
		position =  Integer.parseInt(intent.getStringExtra("position"));

		text_image = (TextView) findViewById(R.id.image_number);
		text_image.setVisibility(View.VISIBLE);
		text_right = (TextView) findViewById(R.id.base_btnright);
        type = getIntent().getStringExtra("imageshow");
        // Without an imageshow extra the screen is in edit mode and shows the delete icon.
        if (type == null) {
            text_right.setVisibility(View.VISIBLE);
            text_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_whitedel));
        } else {
            text_right.setVisibility(View.GONE);
        }
		// Unchecked casts: these extras must hold lists of ImageItem.
		piclist =(List<ImageItem>) getIntent().getSerializableExtra("list");
        relpiclist = (List<ImageItem>) getIntent().getSerializableExtra("rellist");
		viewpager = (HackyViewPager) findViewById(R.id.imagezoomdialog_image);
        if (relpiclist != null) {
            mSamplePagerAdapter = new SamplePagerAdapter(relpiclist);
            viewpager.setAdapter(mSamplePagerAdapter);
        } else {
            mSamplePagerAdapter = new SamplePagerAdapter(piclist);
            viewpager.setAdapter(mSamplePagerAdapter);
        }
		viewpager.setCurrentItem(position);
		// The counter is one-based, so position 0 of 5 images shows "1/5".
		text_image.setText((position + 1) + "" + "/" + piclist.size());
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int selected) {
				position = selected;
				text_image.setText((selected + 1) + "" + "/" + piclist.size());
				
			}
			@Override
			public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
				
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
        text_right.setOnClickListener(this);

    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up its views in it.
		setContentView(R.layout.imagepreview);
        initToolBar(R.drawable.common_whiteback);
        toolbar.setBackgroundColor(getResources().getColor(R.color.darkgray));
        initView(savedInstanceState);
	}
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_btnright:
                isdelete = true;
                // An empty list goes straight to onBackPressed.
                if (piclist.size() > 0) {
                    Log.d("position", position + "");
                    // Normal case: the index on screen is valid and that item is removed. For
                    // example, deleting page 0 of 3 leaves 2 items and shows "1/2".
                    if (position <= piclist.size() - 1) {
                        piclist.remove(position);
                        mSamplePagerAdapter.notifyDataSetChanged();
                        // Deleting the last remaining image closes the preview through
                        // onBackPressed, which still returns the now empty list.
                        if (piclist.size() > 0) {
                            text_image.setText((position + 1) + "" + "/" + piclist.size());
                        } else {
                            onBackPressed();
                        }
                    } else if (position >= 0) {
                        if (position > 0) {
                            position--;
                            if (position >= 0) {
                                piclist.remove(position);
                                mSamplePagerAdapter.notifyDataSetChanged();
                                if (piclist.size() > 0) {
                                    text_image.setText((position + 1) + "" + "/" + piclist.size());
                                } else {
                                    onBackPressed();
                                }
                            } else {
                                piclist.remove(0);
                                mSamplePagerAdapter.notifyDataSetChanged();
                                text_image.setText("1/1");
                                finish();
                            }
                        } else {
                            piclist.remove(0);
                            mSamplePagerAdapter.notifyDataSetChanged();
                            text_image.setText("1/1");
                            finish();
                        }

                    }
                } else {
                    Log.d("test", "ddddddddddddddd");
                    onBackPressed();
                }
                break;
        }
    }

    class SamplePagerAdapter extends PagerAdapter {
		private List<ImageItem> list;
		/**
		 * Shared ImageLoader singleton; it must be configured before this adapter loads anything.
		 */
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options;

        public SamplePagerAdapter(List<ImageItem> items) {
			list = items;
			// RGB_565 uses two bytes per pixel, and IN_SAMPLE_INT decodes with an integer
			// downsampling factor. Images are cached both in memory and on disc.
			options = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory()
					.cacheOnDisc().build();
		}
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes ViewPager destroy and re-create the page on
			// notifyDataSetChanged, and that is how a deleted image leaves the pager.
			if (object instanceof View) {
				String tag = ((View) object).getTag().toString();
				for (int i = 0; i < piclist.size(); i++) {
					if (tag.equals(piclist.get(i))) {
						return i;
					}
				}
				return POSITION_NONE;
			} else {
				return super.getItemPosition(object);
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
            String photopath = list.get(position).getImagePath();
			if (photopath.contains("http:") || photopath.contains("https:")) {
				imageLoader.displayImage(photopath.trim(), photoView, options);
			} else {
				imageLoader.displayImage("file://" + photopath.trim(), photoView, options);
			}
			// The tag holds the raw path, which getItemPosition reads back.
			photoView.setTag(photopath);
			container.addView(photoView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its own PhotoView, so comparing identity is enough.
			return view == object;
		}
	}

    @Override
    public void onBackPressed() {
        // Result 99 carries isdelete and the list as it now stands, which may be shorter or empty.
        Intent intent = new Intent();
        intent.putExtra("isdelete", isdelete);
        intent.putExtra("piclist", (Serializable) piclist);
        setResult(Result_Code, intent);
        finish();
    }
}
