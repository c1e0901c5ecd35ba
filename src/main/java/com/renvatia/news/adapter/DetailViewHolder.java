/*
 * Holds a RecyclerView row containing a WebView, found by id once so binding code can load content
 * into it.
 */
package com.renvatia.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.renvatia.news.R;

public class DetailViewHolder extends RecyclerView.ViewHolder
{
	public WebView mWebView;

	public DetailViewHolder(View itemView)
	{
		super(itemView);
		mWebView = (WebView) itemView.findViewById(R.id.detail_webview);
	}
}
