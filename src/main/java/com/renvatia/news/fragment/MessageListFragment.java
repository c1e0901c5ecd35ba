/*
 * Extends the lazy fragment base with an abstract init(View) that subclasses use to bind views.
 */
package com.renvatia.news.fragment;

import android.view.View;

import com.renvatia.news.base.LazyFragment;

public abstract class MessageListFragment extends LazyFragment {

    private static final String TAG = "ArticleListFragment";

    protected abstract void init(View view);

}
