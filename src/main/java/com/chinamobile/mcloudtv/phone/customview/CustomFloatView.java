/*
 * Inflates a layout with one text view and one image view into this RelativeLayout, then applies
 * the CustomFloatView styleable attributes to the background, text, text colour, text size, image
 * and image visibility. Getters expose both children so callers can change them later.
 * translationYIn and translationYOut slide a given view on translationY between 300 px and a
 * caller-chosen value over 500 ms.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;

/**
 * <p>Description: 详情上拉下拉悬浮效果</p>
 */
public class CustomFloatView extends RelativeLayout {

    private TextView textView;
    private ImageView imageView;

    public CustomFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this layout makes both children findable by id on the next lines; the
        // attribute code below calls textView unconditionally.
        LayoutInflater.from(context).inflate(R.layout.layout_custom_float_view, this, true);
        textView = (TextView) findViewById(R.id.tv_text);
        imageView = (ImageView) findViewById(R.id.image);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFloatView);
        if (typedArray != null) {
            int bgId = typedArray.getResourceId(0, -1);
            if (bgId != -1) {
                setBackgroundResource(bgId);
            }
            // Both background attributes go through setBackgroundResource, so when both are set
            // the focus one, applied second, is the one that stays.
            int bgFocusId = typedArray.getResourceId(1, -1);
            if (bgFocusId != -1) {
                setBackgroundResource(bgFocusId);
            }
            String titleText = typedArray.getString(4);
            if (!TextUtils.isEmpty(titleText)) {
                textView.setText(titleText);
            }
            int titleTextColor = typedArray.getColor(5, 0xff0000ff);//默认蓝色
            textView.setTextColor(titleTextColor);
            // getDimension returns pixels and -1 marks an unset value; setTextSize(float) takes
            // sp, so the value is divided back, e.g. 30 px at scaledDensity 2 becomes 15 sp and
            // renders as 30 px again.
            float titleTextSize = typedArray.getDimension(6, -1.0f);
            if (titleTextSize != -1.0f) {
                textView.setTextSize(px2sp(titleTextSize));
            }
            int imageId = typedArray.getResourceId(2, -1);
            if (imageId != -1) {
                imageView.setImageResource(imageId);
            }
            // Defaults to true, so the image is hidden only when the attribute is explicitly
            // false; INVISIBLE still keeps its layout space.
            boolean disableImage = typedArray.getBoolean(3, true);
            if (disableImage) {//非false全部显示
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
            typedArray.recycle();
        }
    }

    public TextView getTextView() {
        return textView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    //根据手机的分辨率从 px(像素) 的单位 转成为 sp
    private float px2sp(float pxValue) {
        // scaledDensity includes the user's font scale, so the result tracks system font size
        // settings as well as screen density.
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (pxValue / fontScale);
    }

    //将sp值转换为px值，保证文字大小不变 
    public int sp2px(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spValue, getContext().getResources().getDisplayMetrics());
    }

    public void translationYIn(CustomFloatView view, float translationYAnswer) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationY", 300f, translationYAnswer);
        oa.setDuration(500);
        oa.start();
    }

    public void translationYOut(CustomFloatView view, float translationYAsk) {
        // Unlike translationYIn, visibility is left as it is, so the view stays VISIBLE at the 300
        // px offset once the animation ends.
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationY", translationYAsk, 300f);
        oa.setDuration(500);
        oa.start();
    }
}
