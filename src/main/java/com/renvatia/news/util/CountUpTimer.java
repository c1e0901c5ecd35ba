package com.renvatia.news.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Like CountDownTimer, but onTick gets the time elapsed since startTime (the live duration).
 * It runs for millisInFuture (the time left until endTime) and then calls onFinish.
 */
public abstract class CountUpTimer {
    private final long mStartTime;
    private final long mEndTime;
    private final long mMillisInFuture;
    private final long mInterval;
    private long mStopTimeInFuture;

    public CountUpTimer(long startTime, long endTime, long millisInFuture, long countInterval) {
        mStartTime = startTime;
        mEndTime = endTime;
        mMillisInFuture = millisInFuture;
        mInterval = countInterval;
    }

    public abstract void onTick(long millisElapsed);

    public abstract void onFinish();

    public synchronized final void start() {
        if (mMillisInFuture <= 0) {
            onFinish();
            return;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendEmptyMessage(1);
    }

    /** Stops the timer: neither onTick nor onFinish is called after this. */
    public synchronized final void cancel() {
        mHandler.removeMessages(1);
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountUpTimer.this) {
                long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    onTick(mEndTime - mStartTime - millisLeft);
                    sendEmptyMessageDelayed(1, Math.min(millisLeft, mInterval));
                }
            }
        }
    };
}
