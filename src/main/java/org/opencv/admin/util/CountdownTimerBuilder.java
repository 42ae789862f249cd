/*
 * Collects countdown settings through chained setters and turns them into an
 * android.os.CountDownTimer subclass that forwards its tick and finish callbacks to the registered
 * listeners. build discards any previous timer before making a new one. start builds only when no
 * timer exists yet, so settings changed after the first start take effect only after an explicit
 * build.
 */
package org.opencv.admin.util;

import android.os.CountDownTimer;

/**
 * A wraper of android.os.CountDownTimer.
 */
public class CountdownTimerBuilder {
	private CountdownTimerImpl timer;
	private long countDownInterval;
	private long millisInFuture = 0;
	private TickListener tickListener;
	private FinishListener finishListener;
	private static final long TICK_INTERVAL_MS = 1000;

	public static CountdownTimerBuilder create() {
		return new CountdownTimerBuilder();
	}

	/**
	 * 设置倒计时间隔（单位毫秒）
	 */
	public CountdownTimerBuilder setCountDownInterval(long countDownInterval) {
		this.countDownInterval = countDownInterval;
		return this;
	}

	public CountdownTimerBuilder setFinishListener(FinishListener finishListener) {
		this.finishListener = finishListener;
		return this;
	}

	/**
	 * 设置倒计时的总时间（单位毫秒）
	 */
	public CountdownTimerBuilder setMillisInFuture(long millisInFuture) {
		this.millisInFuture = millisInFuture;
		return this;
	}

	public CountdownTimerBuilder setTickListener(
			TickListener tickListener) {
		this.tickListener = tickListener;
		return this;
	}

	/**
	 * 生成CountdownTimer实例
	 */
	public void build() {

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// 未设置间隔时，间隔大于总时间，只回调结束
		if (countDownInterval <= 0) {
			// For example, a total of 5000 ms with no interval gives 6000 ms. The derived value is
			// stored back into the field, so a later build keeps it even if the total has changed.
			countDownInterval = millisInFuture + TICK_INTERVAL_MS;
		}
		timer = new CountdownTimerImpl(millisInFuture, countDownInterval);
		timer.setTickListener(tickListener);
		timer.setFinishListener(finishListener);
	}

	public void start() {
		if (timer == null) {
			build();
		}
		// cancel keeps the timer, so a start after it reruns the same countdown from its full
		// length.
		timer.start();
	}

	public void cancel() {

		if (timer != null) {
			timer.cancel();
		}
	}

	public interface FinishListener {
		void onFinish();
	}

	public interface TickListener {
		void onTick(long millisUntilFinished);
	}

	/**
	 * Listeners are copied onto the timer at build time, so later setter calls on the builder do
	 * not reach an existing timer.
	 */
	private static class CountdownTimerImpl extends CountDownTimer {
		private TickListener tickListener;
		private FinishListener finishListener;

		public CountdownTimerImpl(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {

			if (tickListener != null) {
				tickListener.onTick(millisUntilFinished);
			}
		}

		@Override
		public void onFinish() {
			if (finishListener != null) {
				finishListener.onFinish();
			}
		}

		void setFinishListener(FinishListener finishListener) {
			this.finishListener = finishListener;
		}

		void setTickListener(TickListener tickListener) {
			this.tickListener = tickListener;
		}
	}
}
