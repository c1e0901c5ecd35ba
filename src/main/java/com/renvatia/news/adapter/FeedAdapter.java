/*
 * Shows a feed of user posts in a RecyclerView and sends taps on a post or its praise button back
 * to the host screen. createViewHoldeHolder inflates each row and fills a FeedHolder with its
 * views. showViewHolder then binds one FeedBean into that holder: avatar, text, counts, praise
 * state and one of four picture layouts chosen by picture count. A tap on the row reaches this
 * adapter through FeedHolder and opens the detail activity. A praise tap is reported as a numeric
 * code to the ClickListener set by setClickListener.
 */
package com.renvatia.news.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.news.R;
import com.renvatia.news.activity.FeedDetailActiivty;
import com.renvatia.news.bean.FeedBean;
import com.renvatia.news.common.StringUtils;
import com.renvatia.news.common.UIHelper;
import com.renvatia.news.interfaces.ClickListener;
import com.renvatia.news.interfaces.ItemClickListener;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.Tools;
import com.renvatia.news.view.CircleImageView;
import com.renvatia.news.view.ExpandableTextView;
import com.renvatia.news.view.MyGridView;
import com.renvatia.news.view.MyImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 说说的adapter
 */
public class FeedAdapter extends BaseRecyclerAdapter<FeedBean> implements ItemClickListener{
    /**
     * Receives row taps from every FeedHolder; the constructor sets it to this adapter.
     */
    private ItemClickListener listener;
    /**
     * Screen width in pixels, used to size the single picture and the four-picture grid; it stays
     * 0 if the context was null at construction.
     */
    private int width;
    /**
     * Shared image options: common_one is shown while loading, for an empty URI and on failure,
     * and images are decoded as RGB_565 and cached on disc.
     */
    protected DisplayImageOptions options;
    /**
     * Keeps each row's expanded or collapsed state for ExpandableTextView, keyed by adapter
     * position, so a recycled row shows the right state.
     */
    private SparseBooleanArray mCollapsedStatus;
    /**
     * Receives praise taps; it must be set through setClickListener before the first praise tap,
     * because the praise handler calls it without a null check.
     */
    private ClickListener clickListener;
    private SettingHelper mSettingHelper;
    /**
     * Request code passed to startActivityForResult when the detail screen is opened, so the host
     * activity can tell that result apart.
     */
    private int Remove_feed=103;
    public boolean changetheme;

    public FeedAdapter(Activity context, List<FeedBean> datas) {
        super(context, datas);
        // Reads the default display width once; rows bound later use this value and do not
        // re-measure it.
        if (mContext != null)
            width = Tools.getwindows(mContext).getDefaultDisplay()
                    .getWidth();
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.common_one).showImageForEmptyUri(R.drawable.common_one)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.common_one).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisc(true).build();
        mCollapsedStatus = new SparseBooleanArray();
        // Must run before any holder is created, because createViewHoldeHolder hands the current
        // listener to each new FeedHolder.
        setListener(this);
    }
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Binds the FeedBean at position into a recycled holder; each branch sets every view it
     * touches, so data from an earlier post does not show through.
     */
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holders, final int position) {
        final FeedBean feedBean = mDatas.get(position);
        if (feedBean != null) {
            FeedHolder holder= (FeedHolder) holders;
            mImageLoader.displayImage(feedBean.getUser_pic(),holder.img_face,options);
            holder.text_name.setText(feedBean.getUser_name());
            holder.text_time.setText(StringUtils.friendly_time(feedBean
                    .getFeed_pubdate()));
            holder.text_praise.setText(feedBean.getFeed_goodnum());
            holder.text_feed.setText(feedBean.getFeed_comnum());
            // Passing mCollapsedStatus and position lets the text view restore this row's expanded
            // state.
            holder.text_content.setText(feedBean.getFeed_content(),
                    mCollapsedStatus, position);
            String id=feedBean.getFeed_id();
            // The praise flag is rebuilt from stored preferences on every bind under the key feed
            // id + "feed_good"; any non-empty value means praised, so a flag set by a tap lasts
            // only until the row is bound again.
            String good=  mSettingHelper.getSharedPreferences(mContext,id+"feed_"+"good","");
            if (good.equals("")){
                feedBean.setIsgood(false);
            }else {
                feedBean.setIsgood(true);
            }

            if (feedBean.isgood()){
                holder.img_praise.setBackgroundResource(R.drawable.common_detailpraiseover);
            }else{
                holder.img_praise.setBackgroundResource(R.drawable.common_detailpraisenormal);
            }
            // The praise image is tagged with the feed id, and the count text with the id plus
            // position, so each tag is distinct per row.
            holder.img_praise.setTag(feedBean.getFeed_id());
            holder.text_praise.setTag(feedBean.getFeed_id() + position);

            List<String> strlist=feedBean.getFeed_pics();
            if (strlist!=null){
                // Exactly one picture: the single-image frame is shown and all three grids are
                // hidden.
                if (strlist.size()>0&&strlist.size()<=1){
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.myGridView.setVisibility(View.GONE);
                    holder.myGridview.setVisibility(View.GONE);
                    holder.mygridView.setVisibility(View.GONE);
                    holder.frameLayout_one.setVisibility(View.VISIBLE);
                    // One layout params object is shared by the picture and its frame photo so
                    // both get the same size.
                    ViewGroup.LayoutParams textthree_params = holder.imageView.getLayoutParams();
                    // Width is 13/24 of the screen and height is 7/13 of that width; on a 720 px
                    // screen this gives 390 x 210.
                    textthree_params.width = (int) (width*13/24.0 );
                    textthree_params.height = (int) (textthree_params.width*7/13.0 );
                    holder.imageView.setLayoutParams(textthree_params);
                    holder.imagephoto.setLayoutParams(textthree_params);
                    String picurl=feedBean.getFeed_pics().get(0);
                    if (picurl.contains("http:") || picurl.contains("https:")){
                        mImageLoader.displayImage(picurl, holder.imageView, options);
                    }else{
                        mImageLoader.displayImage("file://" + picurl, holder.imageView, options);
                    }
                    // Opens the image viewer at index "0" with both picture lists from the bean.
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIHelper.imageShow(mContext,"0", feedBean.getFeed_pics(), feedBean.getFeed_real_pics());
                        }
                    });

                }else if (strlist.size()==0){
                    // Empty picture list: every picture container is hidden, the same as for a
                    // null list.
                    holder.imageView.setVisibility(View.GONE);
                    holder.myGridView.setVisibility(View.GONE);
                    holder.myGridview.setVisibility(View.GONE);
                    holder.mygridView.setVisibility(View.GONE);
                    holder.frameLayout_one.setVisibility(View.GONE);
                }else{
                    // Two or more pictures: the single-image frame is hidden and one of the three
                    // grids is chosen by count.
                    holder.imageView.setVisibility(View.GONE);
                    holder.frameLayout_one.setVisibility(View.GONE);
                    if (strlist.size()==2){
                        holder.myGridView.setVisibility(View.VISIBLE);
                        holder.myGridview.setVisibility(View.GONE);
                        holder.mygridView.setVisibility(View.GONE);
                        DynaTwoPicAdapter dynaTwoPicAdapter=new DynaTwoPicAdapter(mContext,feedBean.getFeed_pics(),R.layout.feedpictwo_item,feedBean.getFeed_real_pics());
                        holder.myGridView.setAdapter(dynaTwoPicAdapter);
                        holder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                UIHelper.imageShow(mContext, position + "", feedBean.getFeed_pics(), feedBean.getFeed_real_pics());
                            }
                        });

                    }else if (strlist.size()==4){
                        // Four pictures use their own grid with a right margin that narrows it, so
                        // the four images sit in two columns.
                        holder.myGridView.setVisibility(View.GONE);
                        holder.myGridview.setVisibility(View.GONE);
                        holder.mygridView.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // With integer division on a 720 px screen: (720 - 80) / 3 = 213, plus 40
                        // gives a right margin of 253; the left margin is 30.
                        int rightMargin =   (width-(30+30+20))/3+30+10;
                        Log.d("forpicture",rightMargin+"");
                        lp.setMargins(30, 0, rightMargin , 0);
                        holder.mygridView.setLayoutParams(lp);
                        DynaFourAdapter dynaFourAdapter=new DynaFourAdapter(mContext,feedBean.getFeed_pics(),R.layout.feedpictwo_item,feedBean.getFeed_real_pics());
                        holder.mygridView.setAdapter(dynaFourAdapter);
                        holder.mygridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                UIHelper.imageShow(mContext, position + "", feedBean.getFeed_pics(), feedBean.getFeed_real_pics());
                            }
                        });

                    }else{
                        // Three pictures, or five and more, go to the third grid; a tapped cell
                        // opens the viewer at that cell's index.
                        holder.myGridView.setVisibility(View.GONE);
                        holder.myGridview.setVisibility(View.VISIBLE);
                        holder.mygridView.setVisibility(View.GONE);
                        MyDynamicAdapter personCenterImageAdapter = new MyDynamicAdapter(
                                mContext,feedBean.getFeed_pics(),R.layout.feedpictwo_item,
                                feedBean.getFeed_real_pics());
                        holder.myGridview.setAdapter(personCenterImageAdapter);
                        holder.myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                UIHelper.imageShow(mContext, position + "", feedBean.getFeed_pics(), feedBean.getFeed_real_pics());
                            }
                        });
                    }
                }
            }else{
                // A null picture list hides every picture container.
                holder.imageView.setVisibility(View.GONE);
                holder.myGridView.setVisibility(View.GONE);
                holder.myGridview.setVisibility(View.GONE);
                holder.mygridView.setVisibility(View.GONE);
                holder.frameLayout_one.setVisibility(View.GONE);
            }
            // The divider line is hidden only on the last row of the list.
            if (position == mDatas.size() - 1) {
                holder.view.setVisibility(View.GONE);
            } else {
                holder.view.setVisibility(View.VISIBLE);
            }
            // Reports a praise tap as a code: 1 when not yet praised and Tools.detect passes, -2
            // when not yet praised and it fails, -1 when already praised.
            holder.layout_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set to true before the listener is called, so a second tap
                    // before the next bind reports -1.
                    if (feedBean.isgood() == false) {
                        if (Tools.detect(mContext)) {
                            feedBean.setIsgood(true);
                            clickListener.clicklisnter(1, position);
                        } else {
                            clickListener.clicklisnter(-2, position);
                        }
                    }  else {
                        clickListener.clicklisnter(-1, position);
                    }
                }
            });

        }
    }

    /**
     * Inflates feed_item and looks up each view once, so showViewHolder only sets data and does no
     * lookups.
     */
    @Override
    protected BaseRecyclerViewHolder createViewHoldeHolder(ViewGroup parent, int viewType) {
        View convertview = mInflater.inflate(R.layout.feed_item,parent,false);
        FeedHolder mListItemView = new FeedHolder(convertview,listener);
        mListItemView.img_face= (CircleImageView) convertview.findViewById(R.id.feed_itemface);
        mListItemView.text_name= (TextView) convertview.findViewById(R.id.feed_itemname);
        mListItemView.text_time= (TextView) convertview.findViewById(R.id.feed_itemtime);
        mListItemView.text_content= (ExpandableTextView) convertview.findViewById(R.id.feed_itemcontent);
        mListItemView.myGridView= (MyGridView) convertview.findViewById(R.id.feed_itemgridview);
        mListItemView.img_praise= (ImageView) convertview.findViewById(R.id.feed_itemimgpraise);
        mListItemView.text_praise= (TextView) convertview.findViewById(R.id.feed_itemtextpriase);
        mListItemView.img_feed= (ImageView) convertview.findViewById(R.id.feeed_itemimgfeed);
        mListItemView.text_feed= (TextView) convertview.findViewById(R.id.feed_itemtextfeed);
        mListItemView.text_more= (TextView) convertview.findViewById(R.id.feed_itemshowmore);
        mListItemView.imageView= (MyImage) convertview.findViewById(R.id.feed_itempicture);
        mListItemView.myGridview= (MyGridView) convertview.findViewById(R.id.feed_itemgridviews);
        mListItemView.view=convertview.findViewById(R.id.feed_itemline);
        mListItemView.img_deledynamic= (ImageView) convertview.findViewById(R.id.feed_itemdeldynamic);
        mListItemView.mygridView= (MyGridView) convertview.findViewById(R.id.feeditemgridviews);
        mListItemView.frameLayout_one= (FrameLayout) convertview.findViewById(R.id.feed_itempictureone);
        mListItemView.imagephoto= (ImageView) convertview.findViewById(R.id.personitem_photo);
        mListItemView.layout_praise= (LinearLayout) convertview.findViewById(R.id.feed_itemlayoutpraise);
        return mListItemView;
    }

    /**
     * Sets the receiver of the praise codes sent from showViewHolder.
     */
    @Override
    public void setClickListener(ClickListener clickListener){
        this.clickListener=clickListener;
    }
    /**
     * The position is lowered by one before it reads mDatas and before it is sent as the
     * "position" extra, so a tap at layout position 3 opens item 2; the bean itself goes in a
     * Bundle as a Serializable extra.
     */
    @Override
    public void onItemClick(View view, int postion) {
        FeedBean feedBean=mDatas.get(postion-1);
        if (feedBean!= null) {
            Intent intent = new Intent(mContext, FeedDetailActiivty.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("feedbean", feedBean);
            intent.putExtras(bundle);
            intent.putExtra("position", postion - 1);
            intent.putExtra("manage", "manage");
            mContext.startActivityForResult(intent, Remove_feed);
        }

    }

    /**
     * Long taps are received from FeedHolder but do nothing here.
     */
    @Override
    public void onItemLongClick(View view, int postion) {

    }


}
