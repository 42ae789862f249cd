/*
 * Title bar that inflates a fixed layout into itself and fills a left icon, a title, a right icon
 * and an optional vip icon from XML attributes, using drawable defaults when an icon attribute is
 * absent. The constructors chain to the three-argument one, which reads the attributes before
 * inflating because the inflation step applies the stored fields to the child views. Callers use
 * the getters to attach listeners to the child views or change their content after construction.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;

public class MainTimeTitleBar extends RelativeLayout {
    private String titleText;

    private TextView mTvTitle;

    /**
     * 是否显示vip图标
     */
    private boolean showVipIcon;

    private ImageView ivLeftIcon;
    private ImageView ivRightIcon;
    private ImageView ivVipIcon;

    /**
     * 左边按钮图片的resID
     */
    private int leftIconResId;

    /**
     * 右边按钮图片的resID
     */
    private int rightIconResId;

    /**
     * vip图标的ID
     */
    private int vipIconResId;

    public MainTimeTitleBar(Context context) {
        this(context, null);
    }

    public MainTimeTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * readAttributes must run first: initView pushes the stored resource ids, text and vip flag
     * into the freshly found child views.
     */
    public MainTimeTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initView();
    }

    private void readAttributes(AttributeSet attrs) {
        // Values are read by plain index 0 to 4 instead of the generated styleable constants, so
        // the order of attributes in the MainTimeTitleBar styleable decides which read gets which
        // value.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MainTimeTitleBar);
        leftIconResId = array.getResourceId(1,
                R.drawable.phone_album_option);
        // getString returns null when the attribute is absent, and initView then keeps whatever
        // text the layout itself defines.
        titleText = array.getString(3);
        rightIconResId = array.getResourceId(2,
                R.drawable.ic_public_arrow);
        vipIconResId = array.getResourceId(4,
                R.drawable.cloud_fragment_vip);
        showVipIcon =
                array.getBoolean(0, false);
        // The TypedArray is recycled only after all five reads; reading from it afterwards is not
        // allowed.
        array.recycle();
    }

    private void initView() {
        View view =
                LayoutInflater.from(getContext()).inflate(R.layout.main_time_title_bar, this, true);
        ivLeftIcon = view.findViewById(R.id.iv_title_bar_left_icon);
        mTvTitle = view.findViewById(R.id.tv_title_bar_title);
        ivRightIcon = view.findViewById(R.id.iv_title_bar_right_icon);
        ivVipIcon = view.findViewById(R.id.iv_title_bar_vip_icon);
        if (ivLeftIcon != null) {
            ivLeftIcon.setImageResource(leftIconResId);
        }
        if (mTvTitle != null && !TextUtils.isEmpty(titleText)) {
            mTvTitle.setText(titleText);
        }
        if (ivRightIcon != null) {
            ivRightIcon.setImageResource(rightIconResId);
        }
        // The vip drawable is applied only when the icon is shown; when hidden, the view keeps its
        // layout space and its drawable is left as is.
        if (ivVipIcon != null && showVipIcon) {
            ivVipIcon.setImageResource(vipIconResId);
            ivVipIcon.setVisibility(VISIBLE);
        } else {
            ivVipIcon.setVisibility(INVISIBLE);// 影藏但保留view位置
        }
    }

    public ImageView getIvLeftIcon() {
        return ivLeftIcon;
    }

    public ImageView getIvRightIcon() {
        return ivRightIcon;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden right icon gives up its space in the bar,
     * unlike the vip icon.
     */
    public void setIvRightIconVisible(boolean visible) {
        if (visible) {
            ivRightIcon.setVisibility(View.VISIBLE);
        } else {
            ivRightIcon.setVisibility(View.GONE);
        }
    }

}
