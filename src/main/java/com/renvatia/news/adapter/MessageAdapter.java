/*
 * Binds a list of MessageBean items to RecyclerView rows that all inflate one layout holding three
 * alternative sub-layouts, and picks which one to show from each item's show type string.
 * onCreateViewHolder builds the holder and looks up its child views once. onBindViewHolder then
 * shows one sub-layout, hides the other two, and fills in titles, times, tags and images. Images
 * load through the shared ImageLoader singleton with one of two option sets built in the
 * constructor, and the screen width read there sizes the large image. A changetheme flag switches
 * row backgrounds and text colours between night and default resources.
 */
package com.renvatia.news.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvatia.news.R;
import com.renvatia.news.bean.MessageBean;
import com.renvatia.news.common.StringUtils;
import com.renvatia.news.interfaces.ItemClickListener;
import com.renvatia.news.util.Tools;
import com.renvatia.news.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as its own ItemClickListener: the full constructors register this instance, so clicks
 * from the holders they create come back to onItemClick below.
 */
public class MessageAdapter extends
        RecyclerView.Adapter<MessageViewHolder> implements ItemClickListener {
    private static final String TAG = "ArticleListAdapter";
    protected ImageLoader mImageLoader = null;
    /**
     * Holds the caller's list reference itself. setLists swaps the reference without notifying the
     * RecyclerView, so callers must call a notify method afterwards for the change to appear.
     */
    private List<MessageBean> lists = new ArrayList<MessageBean>();
    private Activity mActivity;
    protected DisplayImageOptions options;
    protected DisplayImageOptions options2;
    /**
     * Screen width in pixels, read once in the three-argument constructor. It stays 0 when the
     * single-list constructor is used or the activity is null, and it sets the big image size for
     * show type 3.
     */
    private int width;
    /**
     * Handed to each holder when the holder is created, so a later setListener call affects only
     * holders made after it.
     */
    private ItemClickListener listener;
    /**
     * Read on every bind, so changing it takes effect the next time rows are rebound.
     */
    public boolean changetheme;

    public void setLists(List<MessageBean> mLists) {
        lists = mLists;
    }

    /**
     * Sets only the list; mImageLoader, the options, mActivity and listener stay null and width
     * stays 0, all of which onBindViewHolder and the holders read.
     */
    public MessageAdapter(List<MessageBean> lists) {
        this.lists = lists;
    }

    public MessageAdapter(List<MessageBean> lists, Activity mActivity,
            boolean changetheme) {
        this(lists);
        if (mActivity != null)
            width = Tools.getwindows(mActivity).getDefaultDisplay().getWidth();
        mImageLoader = ImageLoader.getInstance();
        // Both option sets decode at RGB_565 with IN_SAMPLE_INT scaling and cache to disk. They
        // differ only in the drawable shown while loading, for an empty URI and on failure:
        // main_bigtop here for the big image, main_bigright in options2 for the small right-hand
        // image.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.main_bigtop)
                .showImageForEmptyUri(R.drawable.main_bigtop)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.main_bigtop)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc(true)
                .build();
        options2 = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.main_bigright)
                .showImageForEmptyUri(R.drawable.main_bigright)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.main_bigright)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc(true)
                .build();
        this.mActivity = mActivity;
        this.changetheme = changetheme;
        // Registers this adapter as the listener that onCreateViewHolder passes to every new
        // holder.
        setListener(this);

    }

    public MessageAdapter(List<MessageBean> lists, Activity mActivity,
            int channnel) {
        // Delegates with changetheme set to false, so rows are bound with the default colours.
        this(lists, mActivity, false);
        setListener(this);

    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout whatever the viewType, because getItemViewType is not
        // overridden here; each holder therefore carries the views for all three show types and
        // binding picks one.
        View convertview = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.news_splash_item, parent, false);
        MessageViewHolder mListItemView = new MessageViewHolder(convertview,
                listener);
        mListItemView.layout_one = (LinearLayout) convertview
                .findViewById(R.id.newssplash_item_layout_one);
        mListItemView.text_publish = (TextView) convertview
                .findViewById(R.id.newssplashitem_headerpulish);
        mListItemView.img_publish = (ImageView) convertview
                .findViewById(R.id.newssplashitem_headerpublishimg);
        mListItemView.layout_two = (LinearLayout) convertview
                .findViewById(R.id.newssplash_item_layout_two);
        mListItemView.text_test = (TextView) convertview
                .findViewById(R.id.newssplashitem_headertest);
        mListItemView.linear_test = (MyGridView) convertview
                .findViewById(R.id.newssplashitem_headertestgrid);
        mListItemView.layout_three = (RelativeLayout) convertview
                .findViewById(R.id.newssplash_item_layout_three);
        mListItemView.text_list = (TextView) convertview
                .findViewById(R.id.newssplashitem_headertext);
        mListItemView.img_list = (ImageView) convertview
                .findViewById(R.id.newssplash_item_rightimg);
        mListItemView.text_newstype = (TextView) convertview
                .findViewById(R.id.newssplash_item_headertestarea);
        mListItemView.text_newstime = (TextView) convertview
                .findViewById(R.id.newssplash_item_headertime);
        mListItemView.text_newsarea = (TextView) convertview
                .findViewById(R.id.newssplash_item_headertestnews);
        // The area_* views below use different IDs from the similarly named text_* views above.
        // Show type 1 fills the area_* set, while types 2 and 3 mostly use the text_* set.
        mListItemView.relative_bottom = (LinearLayout) convertview
                .findViewById(R.id.newssplashitem_bottomrela);
        mListItemView.area_newstype = (TextView) convertview
                .findViewById(R.id.newssplashitem_headertestarea);
        mListItemView.area_newstime = (TextView) convertview
                .findViewById(R.id.newssplashitem_headertime);
        mListItemView.area_news = (TextView) convertview
                .findViewById(R.id.newssplashitem_headertestnews);
        mListItemView.layout_linearlayout = (LinearLayout) convertview
                .findViewById(R.id.layout_linearlayout);
        mListItemView.line_view = convertview
                .findViewById(R.id.view_line);
        return mListItemView;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder mListItemView, int position) {
        // Holders are recycled, so each branch below sets the visibility of all three sub-layouts
        // and the bottom views instead of relying on layout defaults. A null item, or a show type
        // other than "1", "2" or "3", matches no branch and leaves the holder as it was last
        // bound.
        MessageBean messageBean = lists.get(position);
        if (messageBean != null) {

            if (messageBean.getShow_type().equals("3")) {
                // 首页大图
                mListItemView.layout_one.setVisibility(View.VISIBLE);
                mListItemView.layout_two.setVisibility(View.GONE);
                mListItemView.layout_three.setVisibility(View.GONE);
                // The image's existing layout params are edited in place and set back, which
                // requests a new layout at the new size.
                ViewGroup.LayoutParams textone_params = mListItemView.img_publish
                        .getLayoutParams();
                LinearLayout.LayoutParams line_text = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // 图片按屏幕宽度铺满，高宽比 17:51
                textone_params.width = width - 20;
                // Example: with width 1080 the image is 1060 pixels wide and 1060 * 17 / 51 = 353
                // pixels high, since integer division drops the fraction.
                textone_params.height = textone_params.width * 17 / 51;
                mListItemView.img_publish.setLayoutParams(textone_params);
                mListItemView.text_publish.setText(messageBean.getTitle());
                mImageLoader
                        .displayImage(messageBean.getPics(),
                                mListItemView.img_publish, options);
                mListItemView.relative_bottom.setVisibility(View.VISIBLE);
                // Night mode recolours the divider line as well as the background and the title.
                if (changetheme) {
                    mListItemView.layout_linearlayout
                            .setBackgroundResource((R.drawable.night_bg_item));
                    mListItemView.text_publish.setTextColor(mActivity
                            .getResources().getColor(R.color.night_list_text));

                    mListItemView.line_view.setBackgroundColor(mActivity
                            .getResources().getColor(
                                    R.color.night_listitem_line));
                } else {
                    mListItemView.layout_linearlayout.setBackgroundColor(Color.TRANSPARENT);
                    mListItemView.text_publish.setTextColor(mActivity
                            .getResources().getColor(R.color.textblack));
                }
                mListItemView.text_newstime.setText(StringUtils
                        .friendly_time(messageBean.getAddtime()));
                mListItemView.text_newsarea.setVisibility(View.GONE);
                // A null or empty Tracinfo hides the tag view; otherwise the tag is made visible
                // and shows that text.
                if (messageBean.getTracinfo() == null
                        || messageBean.getTracinfo().equals("")) {
                    mListItemView.text_newsarea.setVisibility(View.GONE);
                    mListItemView.text_newstype.setVisibility(View.GONE);
                } else {

                    mListItemView.text_newstype.setVisibility(View.VISIBLE);
                    mListItemView.text_newstype.setText(messageBean
                            .getTracinfo());
                }

                // For this type the friendly time is written to both the text_ and the area_ time
                // views.
                mListItemView.area_newstime.setText(StringUtils
                        .friendly_time(messageBean.getAddtime()));

            } else if (messageBean.getShow_type().equals("2")) {
                // 首页文字列表+图片

                mListItemView.layout_one.setVisibility(View.GONE);
                mListItemView.layout_two.setVisibility(View.VISIBLE);
                mListItemView.layout_three.setVisibility(View.GONE);

                mListItemView.text_newsarea.setVisibility(View.GONE);

                // The picture grid is made non-clickable, unpressed and disabled, so it takes no
                // click or pressed state of its own.
                mListItemView.linear_test.setClickable(false);
                mListItemView.linear_test.setPressed(false);
                mListItemView.linear_test.setEnabled(false);

                // The grid adapter is replaced when pictures exist. With a null or empty list,
                // the grid is cleared so it shows none of the pictures this holder last had.
                if (messageBean.getPic() != null
                        && messageBean.getPic().size() > 0) {
                    PersonCenterImageAdapter personAdapter = new PersonCenterImageAdapter(
                            mActivity, messageBean.getPic(),
                            R.layout.personimg_item);
                    mListItemView.linear_test.setAdapter(personAdapter);
                } else {
                    mListItemView.linear_test.setAdapter(null);
                }
                mListItemView.relative_bottom.setVisibility(View.VISIBLE);
                mListItemView.text_test.setText(messageBean.getTitle());
                if (changetheme) {
                    mListItemView.layout_linearlayout
                            .setBackgroundResource((R.drawable.night_bg_item));
                    mListItemView.text_test.setTextColor(mActivity
                            .getResources().getColor(R.color.night_list_text));

                    mListItemView.line_view.setBackgroundColor(mActivity
                            .getResources().getColor(
                                    R.color.night_listitem_line));
                } else {
                    mListItemView.layout_linearlayout.setBackgroundColor(Color.TRANSPARENT);
                    mListItemView.text_test.setTextColor(mActivity
                            .getResources().getColor(R.color.textblack));
                }
                if (changetheme) {
                    mListItemView.text_newstime.setTextColor(mActivity
                            .getResources().getColor(R.color.black));
                } else {
                    mListItemView.text_newstime.setTextColor(mActivity
                            .getResources()
                            .getColor(R.color.night_list_text));
                }

                mListItemView.text_newstime.setText(StringUtils
                        .friendly_time(messageBean.getAddtime()));

                if (messageBean.getTracinfo() == null
                        || messageBean.getTracinfo().equals("")) {
                    mListItemView.text_newsarea.setVisibility(View.GONE);
                    mListItemView.text_newstype.setVisibility(View.GONE);
                } else {

                    mListItemView.text_newstype.setVisibility(View.VISIBLE);
                    mListItemView.text_newstype.setText(messageBean
                            .getTracinfo());
                }
            } else if (messageBean.getShow_type().equals("1")) {
                // 首页文字列表

                mListItemView.layout_one.setVisibility(View.GONE);
                mListItemView.layout_two.setVisibility(View.GONE);
                mListItemView.layout_three.setVisibility(View.VISIBLE);
                mListItemView.text_list.setText(messageBean.getTitle());

                // Type 1 hides the bottom bar and uses the area_* views for its tag and time
                // instead.
                mListItemView.relative_bottom.setVisibility(View.GONE);
                mListItemView.text_newsarea.setVisibility(View.GONE);
                mListItemView.img_list.setVisibility(View.VISIBLE);
                mListItemView.area_newstype.setVisibility(View.VISIBLE);

                // Loads the item's pics URL into the right-hand thumbnail, using the main_bigright
                // placeholders from options2.
                mImageLoader.displayImage(messageBean.getPics(),
                        mListItemView.img_list, options2);

                // Here the tag text goes into area_newstype, and area_news is shown or hidden
                // along with it.
                if (messageBean.getTracinfo() == null
                        || messageBean.getTracinfo().equals("")) {
                    mListItemView.area_news.setVisibility(View.GONE);
                    mListItemView.area_newstype.setVisibility(View.GONE);
                } else {
                    mListItemView.area_news.setVisibility(View.VISIBLE);
                    mListItemView.area_newstype.setText(messageBean
                            .getTracinfo());
                }
                if (changetheme) {
                    mListItemView.layout_linearlayout
                            .setBackgroundResource((R.drawable.night_bg_item));
                    mListItemView.text_list.setTextColor(mActivity
                            .getResources().getColor(R.color.night_list_text));

                    mListItemView.line_view.setBackgroundColor(mActivity
                            .getResources().getColor(
                                    R.color.night_listitem_line));
                } else {
                    mListItemView.layout_linearlayout.setBackgroundColor(Color.TRANSPARENT);
                    mListItemView.text_list.setTextColor(mActivity
                            .getResources().getColor(R.color.textblack));
                }

                // Only the area_ time view is set for this type.
                mListItemView.area_newstime.setText(StringUtils
                        .friendly_time(messageBean.getAddtime()));
            }

        }
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public ItemClickListener getListener() {
        return listener;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives clicks from every holder created while this adapter is the listener, with that
     * holder's layout position.
     */
    @Override
    public void onItemClick(View view, int position) {
        MessageBean msgbean = lists.get(position);
    }

    @Override
    public void onItemLongClick(View view, int postion) {
    }
}
