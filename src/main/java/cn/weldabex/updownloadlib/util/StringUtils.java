package cn.weldabex.updownloadlib.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Text helpers for the picture pickers.
 */
public class StringUtils {

    /** Whether a media folder name is the camera's folder. */
    public static boolean isCamera(String folderName) {
        // The English names match in any case. The other name matches only as a case-sensitive
        // prefix.
        return folderName != null && (folderName.equalsIgnoreCase("Camera") || folderName.startsWith("相机")
                || folderName.equalsIgnoreCase("DCIM"));
    }

    /** Puts drawable at one side of the text: 0 left, 1 top, 2 right, 3 bottom. */
    public static void modifyTextViewDrawable(TextView textView, Drawable drawable, int index) {
        if (drawable != null) {
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        // An index outside 0 to 3 clears all four sides.
        textView.setCompoundDrawables(index == 0 ? drawable : null, index == 1 ? drawable : null,
                index == 2 ? drawable : null, index == 3 ? drawable : null);
    }
}
