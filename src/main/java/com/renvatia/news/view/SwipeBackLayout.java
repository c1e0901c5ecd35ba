package com.renvatia.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Layout whose content follows a rightward swipe. Released past a third of the width, it tells the
 * ScrollListener, which is the screen holding the layout when that screen implements it (it then
 * closes itself); released sooner, the content springs back. Vertical moves stay with the children.
 */
public class SwipeBackLayout extends FrameLayout {

	public interface ScrollListener {
		void setlistener();
	}

	private final int touchSlop;
	private float downX, downY;
	private boolean dragging;

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private boolean startsDrag(MotionEvent ev) {
		float dx = ev.getRawX() - downX;
		return dx > touchSlop && dx > 2 * Math.abs(ev.getRawY() - downY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getRawX();
			downY = ev.getRawY();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsDrag(ev)) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getRawX();
			downY = ev.getRawY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging || startsDrag(ev)) {
				dragging = true;
				scrollTo(-(int) Math.max(0, ev.getRawX() - downX), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && -getScrollX() > getWidth() / 3
					&& getContext() instanceof ScrollListener) {
				((ScrollListener) getContext()).setlistener();
			} else {
				scrollTo(0, 0);
			}
			dragging = false;
			break;
		}
		return true;
	}
}
