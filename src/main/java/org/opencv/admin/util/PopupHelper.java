/*
 * Builds PopupWindows that dim the host activity: creating one lowers the activity window's alpha,
 * and dismissing it restores full opacity. getInstance returns a lazily created shared instance.
 * The class holds no other state, so popups share nothing beyond the activity they were made for.
 */
package org.opencv.admin.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupHelper {
	
	private static PopupHelper instance = null;
	
	public static synchronized PopupHelper getInstance() {
		if (instance == null) {
	         synchronized (PopupHelper.class) {
	        	 if (instance == null) {
	        		 instance = new PopupHelper();
	        	 }
	         }
	     }
		
		return instance;
	}
	
	public PopupWindow createDimmedPopup(final Activity activity, View view) {
		
		// The width is 220 dp passed through DensityUtil2.dpToPx, and the height wraps the content
		// view.
		final PopupWindow popupWindow = new PopupWindow(view, DensityUtil2.dpToPx(activity, 220.0f), WindowManager.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setFocusable(true);

        // Dimming happens here at creation, not when the popup is shown. The activity stays at 0.4
        // alpha until onDismiss runs, so the popup should be shown right after it is created.
        setWindowAlpha(activity, 0.4f);

        popupWindow.setOutsideTouchable(true);
        
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            	setWindowAlpha(activity, 1.0f);
            	// Restores full opacity and also clears FLAG_DIM_BEHIND in case it was set on the
            	// window.
            	activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);          
            }
        });
	        
        return popupWindow;
	}
	
	public void setWindowAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams wlBackground = activity.getWindow().getAttributes();
        wlBackground.alpha = alpha;
        activity.getWindow().setAttributes(wlBackground);
	}
}
