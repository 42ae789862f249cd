// Stand-in for KJFrame's DensityUtils (org.kymjs.kjframe, not served): dp to pixels.
package org.kymjs.kjframe.utils;

import android.content.Context;

public final class DensityUtils {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
