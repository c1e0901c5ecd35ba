/*
 * Subclasses supply onTick and onFinish, and only the first two constructor arguments are passed
 * on to CountDownTimer.
 */
package com.renvatia.news.common;

import android.os.CountDownTimer;

/**
 * 倒计时 (同 CountDownTimer), lstime/letime 仅随构造传入
 */
public abstract class CountTimer extends CountDownTimer {

	public CountTimer(long millisInFuture, long countDownInterval, long lstime, long letime) {
		super(millisInFuture, countDownInterval);
	}
}
