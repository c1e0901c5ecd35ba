/*
 * A single-choice list of report reasons: each row shows a name, a check image and, on the first
 * row only, a top divider. Tapping a row's check image marks that bean alone as tagged, redraws
 * the whole list, and reports the tapped position to the Position set through setPositions.
 * setPositions must have been called before the first tap, because the tap handler calls positions
 * without a null check.
 */
package com.renvatia.news.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatia.news.R;
import com.renvatia.news.bean.ReportBean;
import com.renvatia.news.interfaces.ClickListener;
import com.renvatia.news.interfaces.Position;

import java.util.List;

public class ReportAdapter extends BaseRecyclerAdapter<ReportBean> {

	private Position positions;
	public ReportAdapter(Activity context, List<ReportBean> datas) {
		super(context, datas);

	}
	public void setPositions(Position positions) {
		this.positions = positions;
	}
	@Override
	protected void showViewHolder(BaseRecyclerViewHolder holder,  final int position) {
		ReportHolder reportHolder=(ReportHolder)holder;
		final ReportBean reportBean = mDatas.get(position);
		if (reportBean!=null) {
			if(position==0){
				// Because holders are recycled, the divider is set on every bind, either shown or
				// hidden. Otherwise a reused first-row holder would keep it.
				reportHolder.view_top.setVisibility(View.VISIBLE);
			}else{
				reportHolder.view_top.setVisibility(View.GONE);
			}
			reportHolder.text_title.setText(reportBean.getName());
		}
		boolean tag = reportBean.isTag();
		// A true tag draws check_normal and a false tag draws checks, so the current choice is
		// read from each bean's tag.
		if(tag){
			reportHolder.img_.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.check_normal));
		}else{
			reportHolder.img_.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.checks));
		}
		reportHolder.img_.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag is updated before the callback, so the listener already sees this bean
				// as the only one selected.
				setcheck(reportBean);
				positions.onclickposition(position);
			}
		});
	
	}
	/**
	 * All beans are cleared first so that at most one tag is true. notifyDataSetChanged then
	 * rebinds every row with its new image.
	 */
	private void setcheck(ReportBean reportBean){
	
		for(ReportBean bean:mDatas){
			bean.setTag(false);
		}
		reportBean.setTag(true);
		notifyDataSetChanged();
	};
	
	@Override
	protected BaseRecyclerViewHolder createViewHoldeHolder(ViewGroup parent, int viewType) {
		    View mView = mInflater.inflate(R.layout.report_item, parent, false);  
	        ReportHolder mViewHolder=new ReportHolder(mView);
	    	mViewHolder.text_title=(TextView) mView.findViewById(R.id.report_title);
	    	mViewHolder.img_=(ImageView) mView.findViewById(R.id.report_ad);
	    	mViewHolder.view_top = mView.findViewById(R.id.view_top);
	        return mViewHolder;  
	}

	/**
	 * This does nothing, so taps are reported only through positions.
	 */
	@Override
	public void setClickListener(ClickListener clickListener) {
		
	}

}
