/*
 * Re-shows a toast every 3000 ms from time zero until a second timer, after totalDelayMs, cancels
 * the toast and the repeating timer. For example, 10000 ms gives four shows.
 */
package org.opencv.admin.util;

import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class ToastRepeater {

	public static void showRepeatedly(final Toast toast, final int totalDelayMs) {
		
		final Timer t1 = new Timer();
		
		t1.schedule(new TimerTask() {
			
			@Override
			public void run() {
				toast.show();
			}
		}, 0, 3000);
		
		final Timer t2 = new Timer();
		t2.schedule(new TimerTask() {
			
			@Override
			public void run() {
				toast.cancel();
				t1.cancel();
			}
		}, totalDelayMs);
	}
}
