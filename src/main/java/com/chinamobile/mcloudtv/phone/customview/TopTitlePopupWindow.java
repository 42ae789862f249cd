/*
 * A dropdown PopupWindow whose content is one vertical LinearLayout, titleLayout, which the
 * setTitles variants fill with item views and a divider ImageView between neighbouring items.
 * Later calls find items by child index, so they rely on that item/divider alternation:
 * setTitleColor, setItemEnable, setIsCanSelect and setIsCanPlay read even indices, and
 * setOnClickEvent skips ImageView children to turn child indices into item positions.
 * setOnClickEvent binds only the children present when it runs, so it must follow the call that
 * builds the items. setAlbumDetailPageTitles also appends a sort-order section whose check marks
 * follow orderByType and whose rows are enabled from a stored flag.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.activity.PhoneAlbumDetailActivity;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;

public class TopTitlePopupWindow extends PopupWindow {

    /**
     * Copied from the static PhoneAlbumDetailActivity.orderByType when this popup is created;
     * later changes to that static are only seen through setOrderByType.
     */
    private int orderByType = PhoneAlbumDetailActivity.orderByType;

    private Context mContext;
    private View mRootView;

    /**
     * Width in dp for the popup, its buttons and its plain dividers; the constructors that take a
     * width assign it before initView reads it, and the rest keep 114.
     */
    private int width = 114;
    private boolean centerText = false;

    /**
     * -1 means no background was given; only the four-argument constructor sets it, so every other
     * constructor gets pop_window_root_layout from initView.
     */
    @DrawableRes
    private int backgroundRes = -1;

    private LinearLayout titleLayout ;

    public TopTitlePopupWindow(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public TopTitlePopupWindow(Context context, int width, boolean centerText) {
        super(context);
        this.mContext = context;
        this.width = width;
        this.centerText = centerText;
        initView();
    }

    public TopTitlePopupWindow(Context context, int width, boolean centerText, @DrawableRes int backgroundRes) {
        super(context);
        this.mContext = context;
        this.width = width;
        this.centerText = centerText;
        this.backgroundRes = backgroundRes;
        initView();
    }

    public TopTitlePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public TopTitlePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Passing a throwaway LinearLayout as parent with attachToRoot false lets the layout's
        // root LayoutParams be built for a LinearLayout without attaching the view to it.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.phone_general_popupwindow, new LinearLayout(mContext), false);
        setWidth(CommonUtil.dip2px(width));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(mRootView);
        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        setOutsideTouchable(true);
        setFocusable(true);
        if (backgroundRes == -1) {
            backgroundRes = R.drawable.pop_window_root_layout;
        }
        this.setBackgroundDrawable(mContext.getResources().getDrawable(backgroundRes));

        titleLayout = mRootView.findViewById(R.id.root_ll);
    }

    public void setBackgroundDrawable(int resId) {
        setBackgroundDrawable(mContext.getResources().getDrawable(resId));
    }

    /**
     * Adds one Button per title and a divider only between neighbours, so n titles give 2n - 1
     * children; three titles give button, divider, button, divider, button. It appends without
     * clearing titleLayout, and null or empty input adds nothing.
     */
    public void setTitles(String... titles) {
        if (titles != null && titles.length > 0) {
            for (int i = 0; i < titles.length; i++) {
                String title = titles[i];

                Button button = new Button(mContext);
                button.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.dip2px(width), CommonUtil.dip2px(44)));
                button.setText(title);
                // Either centred text, or start-aligned text pushed in by a 20 dp left padding.
                if (centerText) {
                    button.setGravity(Gravity.CENTER);
                } else {
                    button.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                    button.setPadding(CommonUtil.dip2px(20), 0, 0, 0);
                }
                button.setTextSize(14);
                button.setTextColor(mContext.getResources().getColor(R.color.white));
                button.setBackgroundColor(Color.parseColor("#49484B"));

                titleLayout.addView(button);

                ImageView divider = new ImageView(mContext);
                LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(
                        CommonUtil.dip2px(width), CommonUtil.dip2px(1));
                dividerParam.gravity = Gravity.CENTER_HORIZONTAL;
                divider.setBackground(mContext.getResources().getDrawable(R.drawable.divider_line));
                divider.setLayoutParams(dividerParam);

                if (i < titles.length - 1) {
                    titleLayout.addView(divider);
                }
            }
        }
    }

    /**
     * Same layout rule as setTitles(String...), but each item is a row inflated from
     * item_popwindow with an icon and a text. drawables needs at least as many entries as titles,
     * since a shorter array throws ArrayIndexOutOfBoundsException at drawables[i].
     */
    public void setTitles(int[] drawables, String... titles) {
        if (titles != null && titles.length > 0) {
            for (int i = 0; i < titles.length; i++) {
                String title = titles[i];
                int drawableId = drawables[i];
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_popwindow,null);
                TextView btName = linearLayout.findViewById(R.id.tv_item_name);
                ImageView imageView = linearLayout.findViewById(R.id.iv_item_icon);
                btName.setText(title);
                imageView.setImageResource(drawableId);
                titleLayout.addView(linearLayout);

                ImageView divider = new ImageView(mContext);
                LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(
                        CommonUtil.dip2px(94), 1);
                dividerParam.gravity = Gravity.CENTER_HORIZONTAL;
                divider.setBackground(mContext.getResources().getDrawable(R.drawable.divider_line));
                divider.setAlpha(0.2f);
                divider.setLayoutParams(dividerParam);
                if (i < titles.length - 1) {
                    titleLayout.addView(divider);
                }
            }
            // With two or more titles the first and last children get the first/last selector
            // backgrounds; when titleLayout started empty the last child is the final item, so
            // three titles give five children and indices 0 and 4 are styled.
            if(titles.length > 1) {
                int childCount = titleLayout.getChildCount();
                View firstChild = titleLayout.getChildAt(0);
                firstChild.setBackgroundResource(R.drawable.phone_selector_popup_linnear_bg_first);
                View lastChild = titleLayout.getChildAt(childCount - 1);
                lastChild.setBackgroundResource(R.drawable.phone_selector_popup_linnear_bg_last);
            }
        }
    }

    /**
     * Rebuilds the menu from scratch: the icon items, a divider, a grey header TextView with fixed
     * text, another divider, then two sort rows from item_popwindow_order_by with a divider
     * between them. Both sort rows are enabled and fully opaque only when the stored flag
     * detail_has_data is true, which defaults to false, and each row's iv_item_selected check
     * shows only when that flag is set and orderByType equals that row's value.
     */
    public void setAlbumDetailPageTitles(int[] drawables, String... titles) {
        boolean hasData = SharedPrefManager.getBoolean("detail_has_data", false);
        TvLogger.d("setAlbumDetailPageTitles--orderByType:" + orderByType);
        if (titles != null && titles.length > 0) {
            // Clearing first makes repeated calls replace the menu instead of appending to it.
            titleLayout.removeAllViews();
            for (int i = 0; i < titles.length; i++) {
                String title = titles[i];
                int drawableId = drawables[i];
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_popwindow,null);
                TextView btName = linearLayout.findViewById(R.id.tv_item_name);
                ImageView imageView = linearLayout.findViewById(R.id.iv_item_icon);
                btName.setText(title);
                imageView.setImageResource(drawableId);
                titleLayout.addView(linearLayout);

                if (i < titles.length - 1) {
                    ImageView divider = createDivider(120);
                    titleLayout.addView(divider);
                }
            }

            //----------------------------------排序方式-----------------------------------

            ImageView divider = createDivider(120);
            titleLayout.addView(divider);
            TextView textView = new TextView(mContext);
            textView.setTextColor(Color.parseColor("#939396"));
            textView.setText("排序方式");
            textView.setTextSize(13);
            LinearLayout.LayoutParams dividerParam1 = new LinearLayout.LayoutParams(
                    CommonUtil.dip2px(120), LinearLayout.LayoutParams.WRAP_CONTENT);
            dividerParam1.gravity = Gravity.CENTER;
            // These margins are raw pixels, not dp.
            dividerParam1.setMargins(0,8,0,8);
            textView.setLayoutParams(dividerParam1);
            titleLayout.addView(textView);

            ImageView divider1 = createDivider(120);
            titleLayout.addView(divider1);
            //----------------------------------排序方式-----------------------------------

            LinearLayout linearLayout3 = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_popwindow_order_by,null);
            TextView btName3 = linearLayout3.findViewById(R.id.tv_item_name);
            ImageView imageView3 = linearLayout3.findViewById(R.id.iv_item_icon);
            ImageView imageViewSelected3 = linearLayout3.findViewById(R.id.iv_item_selected);
            btName3.setText("按上传时间");
            if(hasData) {
                btName3.setEnabled(true);
                linearLayout3.setEnabled(true);
                imageView3.setAlpha(1f);
            } else {
                btName3.setEnabled(false);
                linearLayout3.setEnabled(false);
                imageView3.setAlpha(0.5f);
            }
            imageView3.setImageResource(R.drawable.pop_ic_upload_time);
            // Value 5 shows this row's check and 4 shows the next row's; without data neither
            // check shows, whatever orderByType holds.
            if(orderByType == 5 && hasData) {
                imageViewSelected3.setVisibility(View.VISIBLE);
            } else {
                imageViewSelected3.setVisibility(View.GONE);
            }
            titleLayout.addView(linearLayout3);

            ImageView divider3 = createDivider(120);
            titleLayout.addView(divider3);

            LinearLayout linearLayout2 = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_popwindow_order_by,null);
            TextView btName2 = linearLayout2.findViewById(R.id.tv_item_name);
            ImageView imageView2 = linearLayout2.findViewById(R.id.iv_item_icon);
            ImageView imageViewSelected2 = linearLayout2.findViewById(R.id.iv_item_selected);
            btName2.setText("按拍摄时间");
            if(hasData) {
                btName2.setEnabled(true);
                linearLayout2.setEnabled(true);
                imageView2.setAlpha(1f);
            } else {
                btName2.setEnabled(false);
                linearLayout2.setEnabled(false);
                imageView2.setAlpha(0.5f);
            }
            imageView2.setImageResource(R.drawable.pop_ic_take_picture_time);
            if(orderByType == 4 && hasData) {
                imageViewSelected2.setVisibility(View.VISIBLE);
            } else {
                imageViewSelected2.setVisibility(View.GONE);
            }
            titleLayout.addView(linearLayout2);

            // The first child is the first title row and the last child is the second sort row, so
            // those two get the first/last backgrounds; a single title leaves both ends unstyled.
            if(titles.length > 1) {
                int childCount = titleLayout.getChildCount();
                View firstChild = titleLayout.getChildAt(0);
                firstChild.setBackgroundResource(R.drawable.phone_selector_popup_linnear_bg_first);
                View lastChild = titleLayout.getChildAt(childCount - 1);
                lastChild.setBackgroundResource(R.drawable.phone_selector_popup_linnear_bg_last);
            }

        }
    }

    /**
     * Affects only menus built by later setAlbumDetailPageTitles calls; rows already built keep
     * their check marks.
     */
    public void setOrderByType(int orderByType) {
        this.orderByType = orderByType;
    }

    /**
     * Item position p is looked up at child index 2p, so position 1 is child 2, and items and
     * dividers must alternate from the start. That child must be a ViewGroup with the icon at
     * child 0 and the name at child 1, as in rows from setTitles(int[], String...); a disabled
     * item keeps its icon at half opacity.
     */
    public void setItemEnable(int position, boolean isEnable) {
        ViewGroup layout = (ViewGroup) titleLayout.getChildAt(position * 2);
        layout.setEnabled(isEnable);
        TextView name = (TextView) layout.getChildAt(1);
        ImageView icon = (ImageView) layout.getChildAt(0);
        if (isEnable) {
            icon.setAlpha(1f);
        } else {
            icon.setAlpha(0.5f);
        }
        name.setEnabled(isEnable);
    }

    /**
     * choose is a zero-based item position and count the number of items; even child indices are
     * cast to Button, which fits menus from setTitles(String...). For count 3 and choose 1 the
     * loop visits children 0, 2 and 4, colouring child 2 with alertdialog_textColor and the others
     * white.
     */
    public void setTitleColor(int choose, int count) {
        if (count > 0) {
            // buttons and dividers alternate, so there are 2 * count - 1 children
            int viewCount = count + (count - 1);
            for(int i = 0;i <= viewCount - 1;i++) {
                if(i % 2 == 0){
                    Button buttonLevel = (Button) titleLayout.getChildAt(i);
                    if(i != choose * 2){
                        buttonLevel.setTextColor(mContext.getResources().getColor(R.color.white));
                    }else{
                        buttonLevel.setTextColor(mContext.getResources().getColor(R.color.alertdialog_textColor));
                    }

                }
            }
        }
    }

    /**
     * Binds every existing non-ImageView child and reports a position that skips dividers, because
     * an ImageView's decrement cancels the shared increment. For button, divider, button, divider,
     * button the positions are 0, 1, 2. In the album detail menu the header TextView also takes a
     * position, so with two titles the positions are 0 and 1 for the titles, 2 for the header, and
     * 3 and 4 for the sort rows. Each click calls the listener and then dismisses the popup.
     */
    public void setOnClickEvent(final OnClickEvent listener) {
        int chlidCount = titleLayout.getChildCount();
        if (chlidCount > 0) {
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("PW", "onClicked");
                    }
            });
            int itemIndex = 0;
            for(int i = 0;i < chlidCount;i++){
                final View child = titleLayout.getChildAt(i);
                TvLogger.i("tag", "child.id=" + child.getId());
                if(child instanceof ImageView) {
                    itemIndex--;
                } else {
                    final int position = itemIndex;
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onClick(child,position);
                            dismiss();
                        }
                    });
                }
                itemIndex++;
            }
        }
    }

    /**
     * 相册非空点击事件
     */
    public void setIsCanSelect(boolean isCanSelect) {
        // Child 4 is the third item when items and dividers alternate, and both children must be
        // Buttons or nothing changes. The state changes if either label matches its fixed text,
        // and then both buttons are enabled, or dimmed to half-transparent white, together.
        if (titleLayout.getChildCount() > 0) {
            View selectChild = titleLayout.getChildAt(0);
            View slideShow = titleLayout.getChildAt(4);
            if(!(selectChild instanceof Button) || !(slideShow instanceof Button)) return;
            Button select = (Button) selectChild;
            Button slide = (Button) slideShow;
            if (select.getText().toString().equals("选择") || slide.getText().toString().equals("幻灯片播放")) {
                if (isCanSelect) {
                    select.setTextColor(Color.parseColor("#FFFFFF"));
                    select.setEnabled(true);
                    slide.setTextColor(Color.parseColor("#FFFFFF"));
                    slide.setEnabled(true);
                } else {
                    select.setTextColor(Color.parseColor("#80FFFFFF"));
                    select.setEnabled(false);
                    slide.setTextColor(Color.parseColor("#80FFFFFF"));
                    slide.setEnabled(false);
                }
            }
        }
    }

    /**
     * 幻灯片事件
     */
    public void setIsCanPlay(boolean isCanPlay) {
        // Acts only when child 4, the third item in an alternating layout, is a Button whose text
        // equals the fixed label.
        if (titleLayout.getChildCount() > 0) {
            View childAt = titleLayout.getChildAt(4);
            if(!(childAt instanceof Button)) return;
            Button bt = (Button) childAt;
            if (bt.getText().toString().equals("幻灯片播放")) {
                if (isCanPlay) {
                    bt.setTextColor(Color.parseColor("#FFFFFF"));
                    bt.setEnabled(true);
                } else {
                    bt.setTextColor(Color.parseColor("#80FFFFFF"));
                    bt.setEnabled(false);
                }
            }
        }
    }

    /**
     * The height is a fixed 1 pixel, not converted from dp.
     */
    private ImageView createDivider(float widthDp) {
        // Each call returns a fresh view, since a view can have only one parent; the width is
        // converted from dp, and alpha 0.2 makes the line faint.
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                CommonUtil.dip2px(widthDp), 1);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setBackground(mContext.getResources().getDrawable(R.drawable.divider_line));
        imageView.setAlpha(0.2f);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * position is the item index computed by setOnClickEvent, not the child index.
     */
    public interface OnClickEvent {
        void onClick(View v, int position);
    }

}
