/*
 * Holds the title, the check image and the top divider, which ReportAdapter looks up and assigns
 * right after construction.
 */
package com.renvatia.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ReportHolder extends BaseRecyclerViewHolder  {
	
	public TextView text_title;
	public ImageView img_;
	public View view_top;

	public ReportHolder(View itemView) {
        super(itemView);
     


    }
  
}
