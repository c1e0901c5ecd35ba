/*
 * Lists the comments on a post in a ListView and reports praise taps to a PraiseListener by
 * position and code. getView reuses rows through a ViewHolder stored in the row's tag. It binds
 * one CommentBean and reads its stored praise state from preferences under a key made from the
 * document id and the comment id. Only the first row shows the section header, and the unpraise
 * controls are always hidden.
 */
package com.renvatia.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.news.R;
import com.renvatia.news.bean.CommentBean;
import com.renvatia.news.interfaces.PraiseListener;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.Tools;
import com.renvatia.news.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 评论的adapter
 */
public class FeedDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CommentBean> commentBeanList;
    protected ImageLoader mImageLoader = null;
    protected DisplayImageOptions options;
    /**
     * One holder field is shared by all getView calls and is overwritten on each call; the click
     * handlers read it when the tap happens, not when the row was bound.
     */
    ViewHolder holder = null;
    private PraiseListener mPraiseListener;
    private SettingHelper mSettingHelper;
    /**
     * Used as the prefix of the preference key that records whether a comment was praised.
     */
    private String docment_id;

    public FeedDetailAdapter(Context context, List<CommentBean> commentBeanList
            , PraiseListener majorPraiseListener, String document_id) {
        this.context = context;
        this.commentBeanList = commentBeanList;
        inflater = LayoutInflater.from(context);
        mImageLoader = ImageLoader.getInstance();
        // detail_plugin is shown while an avatar loads, for an empty URI and on failure.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.detail_plugin).showImageForEmptyUri(R.drawable.detail_plugin)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.detail_plugin)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisc(true).build();
        this.mPraiseListener = majorPraiseListener;
        this.docment_id = document_id;
    }

    /**
     * A null comment list counts as empty, so the list shows no rows.
     */
    @Override
    public int getCount() {
        return commentBeanList != null ? commentBeanList.size() : 0;
    }

    /**
     * getItem and getItemId return null and 0 for every position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row inflates detail_comment_item and stores its views in the tag; a recycled row
        // reads them back from that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.detail_comment_item, null);
            holder.imageface = (CircleImageView) convertView.findViewById(R.id.detail_commentitem_face);
            holder.text_content = (TextView) convertView.findViewById(R.id.detail_commmentitem_content);
            holder.text_name = (TextView) convertView.findViewById(R.id.detail_commmentitem_name);
            holder.text_minute = (TextView) convertView.findViewById(R.id.detail_commentitem_minute);
            holder.text_praise = (TextView) convertView.findViewById(R.id.detail_commentitem_praise);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.detail_comment_layout);
            holder.text_unpraise = (TextView) convertView.findViewById(R.id.detail_commentitem_unpraise);
            holder.image_unpraise = (ImageView) convertView.findViewById(R.id.detail_comment_unpraiseimage);
            holder.image_prasie = (ImageView) convertView.findViewById(R.id.detail_comment_praiseimage);
            holder.feed_text = (TextView) convertView.findViewById(R.id.detail_text);
            holder.layout_unpraise = (LinearLayout) convertView.findViewById(R.id.detail_commentunpraiselayout);
            holder.layout_praise = (LinearLayout) convertView.findViewById(R.id.detail_commentpraiselayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only position 0 shows the header layout with its fixed label; every other row hides it,
        // so the header appears once at the top.
        if (position == 0) {
            holder.layout.setVisibility(View.VISIBLE);
            holder.feed_text.setText("机友点评");
        } else {
            holder.layout.setVisibility(View.GONE);
        }
        // The unpraise layout is hidden on every row, even though its views are still filled in
        // below.
        holder.layout_unpraise.setVisibility(View.GONE);
        final CommentBean commentBean = commentBeanList.get(position);
        mImageLoader.displayImage(commentBean.getUser_pic(), holder.imageface, options);
        holder.text_name.setText(commentBean.getUser_name());
        holder.text_content.setText(commentBean.getCom_content());
        holder.text_minute.setText(commentBean.getPubdate());
        holder.text_praise.setText(commentBean.getGood_num());
        holder.text_unpraise.setText(commentBean.getBad_num());
        // Tags use a "good_feed" or "bad_feed" prefix with the comment id, and the text tags add
        // the position so they differ per row.
        holder.image_prasie.setTag("good_feed" + commentBean.getCommentid());
        holder.text_praise.setTag("good_feed" + commentBean.getCommentid() + position);
        holder.image_unpraise.setTag("bad_feed" + commentBean.getCommentid());
        holder.text_unpraise.setTag("bad_feed" + commentBean.getCommentid() + position);
        // A non-empty preference value under document id + comment id + "feed_good" marks the
        // comment as praised; an empty value resets only the image, never the bean's flag.
        String feed = mSettingHelper.getSharedPreferences(context, docment_id
                + commentBean.getCommentid() + "feed_good", "");
        if (feed.equals("")) {
            holder.image_prasie.setBackgroundResource(R.drawable.common_detailpraisenormal);
        } else {
            holder.image_prasie.setBackgroundResource(R.drawable.common_detailpraiseover);
            commentBean.setIsgood(true);
        }
        // A bean already flagged as praised in memory also gets the filled image, even when no
        // preference is stored.
        if (commentBean.isgood()) {
            holder.image_prasie.setBackgroundResource(R.drawable.common_detailpraiseover);
        }
        if (commentBean.isbad()) {
            holder.image_unpraise.setBackgroundResource(R.drawable.common_detailunpraiseover);
        }
        // The codes are the same as in the feed list: 1 when not yet praised and Tools.detect
        // passes (after the flag is set), -2 when it fails, -1 when already praised.
        holder.layout_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentBean.isgood() == false) {
                    if (Tools.detect(context)) {
                        commentBean.setIsgood(true);
                        itemclick(mPraiseListener, position, 1, holder.text_praise, null);
                    } else {
                        itemclick(mPraiseListener, position, -2, holder.text_praise, null);
                    }
                } else {
                    itemclick(mPraiseListener, position, -1, holder.text_praise, null);
                }
            }
        });
        return convertView;
    }

    /**
     * Passes only the position and code to the listener; the two TextView arguments are not read.
     */
    private void itemclick(PraiseListener praiseListener,
                           final int position, int type, TextView view1, TextView view2) {
        praiseListener.clickpraise(position, type);
    }

    /**
     * Caches one row's views so getView does not repeat findViewById on a recycled row.
     */
    static class ViewHolder {
        public CircleImageView imageface;
        public TextView text_name;
        public TextView text_minute;
        public TextView text_content;
        public TextView text_praise;
        public TextView feed_text;
        public TextView text_unpraise;
        public LinearLayout layout;
        public ImageView image_unpraise;
        public ImageView image_prasie;
        public LinearLayout layout_unpraise;
        public LinearLayout layout_praise;
    }

}
