package com.renvatia.news.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

/**
 * Text that is folded to a few lines when longer; a tap unfolds it and a second tap folds it
 * again. The state of each list position is kept in the SparseBooleanArray given with the text,
 * so a reused row shows its own state. Text that fits takes no tap, which then goes to the row.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

	private static final int COLLAPSED_LINES = 5;
	private SparseBooleanArray mStates;
	private int mPosition;
	private boolean mExpanded;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setText(String text, SparseBooleanArray states, int position) {
		mStates = states;
		mPosition = position;
		setExpanded(states.get(position, false));
		setText(text);
	}

	private void setExpanded(boolean expanded) {
		mExpanded = expanded;
		setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
		setEllipsize(expanded ? null : TextUtils.TruncateAt.END);
	}

	@Override
	public void onClick(View v) {
		setExpanded(!mExpanded);
		mStates.put(mPosition, mExpanded);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Layout layout = getLayout();
		int lines = layout == null ? 0 : layout.getLineCount();
		setClickable(mExpanded ? lines > COLLAPSED_LINES : lines > 0 && layout.getEllipsisCount(lines - 1) > 0);
	}
}
