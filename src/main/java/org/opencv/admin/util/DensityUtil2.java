/*
 * Converts between dp or sp and pixels using the display density, or the scaled density for text
 * sizes, read from the application context's resources.
 */
package org.opencv.admin.util;

import android.app.Application;
import android.content.Context;

public class DensityUtil2 {

	/**
	 * 根据手机的分辨率从 dp 的单位转成为 px
	 */
	public static int dpToPx(Context context, float dp) {
		float scale = 0;
		if (context instanceof Application) {
			scale = context.getResources().getDisplayMetrics().density;
		} else {
			scale = context.getApplicationContext().getResources()
					.getDisplayMetrics().density;
		}

		// Adding 0.5 before the int cast rounds to the nearest value for positive inputs, e.g. 10
		// dp at density 2.75 gives 27.5 + 0.5, which becomes 28 px.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位转成为 dp
	 */
	public static int pxToDp(Context context, float px) {
		float scale = 0;
		if (context instanceof Application) {
			scale = context.getResources().getDisplayMetrics().density;
		} else {
			scale = context.getApplicationContext().getResources()
					.getDisplayMetrics().density;
		}

		// Dividing by the density inverts dpToPx with the same rounding, e.g. 100 px at density 3
		// gives 33.83, which truncates to 33 dp.
		return (int) (px / scale + 0.5f);
	}

	public static int spToPx(Context context, float sp) {
		float scale = 0;
		if (context instanceof Application) {
			scale = context.getResources().getDisplayMetrics().scaledDensity;
		} else {
			scale = context.getApplicationContext().getResources()
					.getDisplayMetrics().scaledDensity;
		}

		// scaledDensity also follows the user's font size setting, so sp results can differ from
		// dp ones.
		return (int) (sp * scale + 0.5f);
	}

	public static int pxToSp(Context context, float px) {
		float scale = 0;
		if (context instanceof Application) {
			scale = context.getResources().getDisplayMetrics().scaledDensity;
		} else {
			scale = context.getApplicationContext().getResources()
					.getDisplayMetrics().scaledDensity;
		}

		return (int) (px / scale + 0.5f);
	}
}
