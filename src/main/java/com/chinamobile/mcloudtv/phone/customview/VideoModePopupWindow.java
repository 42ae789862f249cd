/*
 * A PopupWindow listing video modes as a vertical column of Buttons with light grey dividers
 * between them. setModes fills the column, setTitleColor highlights one mode by position, and
 * setOnClickEvent wires clicks; the last two depend on the button, divider, button order that
 * setModes produces. Click listeners are attached only to children that already exist, so
 * setOnClickEvent must be called after setModes.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

public class VideoModePopupWindow extends PopupWindow {


    private Context mContext;


    /**
     * Popup and button width in dp; no constructor changes it.
     */
    private int width = 108;


    private LinearLayout modeLayout ;

    public VideoModePopupWindow(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public VideoModePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public VideoModePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View mRootView = View.inflate(mContext, R.layout.layout_video_mode_popup_window, null);
        // The view with id root_view, not the inflated root, becomes the content view, and every
        // mode is added to it.
        modeLayout = mRootView.findViewById(R.id.root_view);
        setWidth(CommonUtil.dip2px(width));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(modeLayout);
        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.video_mode_pop_bg));
    }

    /**
     * Appends without clearing, so each call adds buttons after any existing ones, and n modes
     * give 2n - 1 children. Null or empty input adds nothing.
     */
    public void setModes(String... modes) {
        if (modes != null && modes.length > 0) {
            for (int i = 0; i < modes.length; i++) {
                String title = modes[i];

                Button button = new Button(mContext);
                button.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.dip2px(width), CommonUtil.dip2px(44)));
                button.setText(title);
                // 居中显示
                button.setGravity(Gravity.CENTER);
                // setTextSize reads its argument as sp, so the number returned by
                // CommonUtil.dip2px(8) is used as an sp value.
                button.setTextSize(CommonUtil.dip2px(8));
                button.setTextColor(mContext.getResources().getColor(R.color.black));
                button.setBackgroundColor(mContext.getResources().getColor(R.color.white));

                modeLayout.addView(button);

                ImageView divider = new ImageView(mContext);
                LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(
                        CommonUtil.dip2px(width * 2 /3), CommonUtil.dip2px(1));
                dividerParam.gravity = Gravity.CENTER_HORIZONTAL;
                divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
                divider.setLayoutParams(dividerParam);
                if (i < modes.length - 1) {
                    modeLayout.addView(divider);

                }
            }
        }
    }

    /**
     * For count 2 and choose 1 the loop checks children 0 and 2; child 2 gets
     * alertdialog_textColor and child 0 is set back to #1F1F1F. Children at even indices must be
     * Buttons.
     */
    public void setTitleColor(int choose, int count) {
        if (count > 0) {
            // buttons and dividers alternate, so there are 2 * count - 1 children
            int viewCount = count + (count - 1);
            for(int i = 0;i <= viewCount - 1;i++) {
                if(i % 2 == 0){
                    Button buttonLevel = (Button) modeLayout.getChildAt(i);
                    if(i != choose * 2){
                        buttonLevel.setTextColor(Color.parseColor("#1F1F1F"));
                    }else{
                        buttonLevel.setTextColor(mContext.getResources().getColor(R.color.alertdialog_textColor));
                    }

                }
            }
        }
    }

    /**
     * Positions count only non-ImageView children, because an ImageView's decrement cancels the
     * shared increment; three modes with dividers get positions 0, 1 and 2. Each click reports the
     * position and then dismisses the popup.
     */
    public void setOnClickEvent(final OnClickEvent listener) {
        int chlidCount = modeLayout.getChildCount();
        if (chlidCount > 0) {
            int itemIndex = 0;
            for(int i = 0;i < chlidCount;i++){
                final View child = modeLayout.getChildAt(i);
                TvLogger.i("tag", "child.id=" + child.getId());
                if(child instanceof ImageView) {
                    itemIndex--;
                } else {
                    final int position = itemIndex;
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onClick(child, position);
                            dismiss();
                        }
                    });
                }
                itemIndex++;
            }
        }
    }

    public interface OnClickEvent {
        void onClick(View v, int position);
    }

}
