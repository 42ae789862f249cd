/*
 * Builds its two actions in code as a horizontal row of text buttons: send-to-album on the left,
 * backup on the right. The row itself handles their clicks and forwards each one to a single
 * OnToolsClickListener, telling the buttons apart by view identity.
 */
package com.peltetec.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bar shown under a file list while files are checked: send them to the family album, or back
 * them up to another cloud disk.
 */
public class ToolsLayout extends LinearLayout implements View.OnClickListener {

    public interface OnToolsClickListener {
        void onSendToPhoto();

        void onBackupToOtherCloudDisk();
    }

    private final TextView sendToPhoto;
    private final TextView backup;
    private OnToolsClickListener listener;

    public ToolsLayout(Context context) {
        this(context, null);
    }

    public ToolsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        sendToPhoto = addTool(context, "发送到相册");
        backup = addTool(context, "备份到其他网盘");
    }

    private TextView addTool(Context context, String text) {
        TextView tool = new TextView(context);
        tool.setText(text);
        tool.setGravity(Gravity.CENTER);
        tool.setTextColor(Color.DKGRAY);
        // This is 12 dp as pixels, truncated: at density 2 it gives 24 px above and below the
        // text.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tool.setPadding(0, padding, 0, padding);
        tool.setOnClickListener(this);
        // A width of 0 with weight 1 gives each tool an equal share of the row.
        addView(tool, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tool;
    }

    public void setOnToolsClickListener(OnToolsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (listener == null) {
            return;
        }
        // The tools have no ids, so the clicked view is matched against the stored references.
        if (v == sendToPhoto) {
            listener.onSendToPhoto();
        } else if (v == backup) {
            listener.onBackupToOtherCloudDisk();
        }
    }
}
