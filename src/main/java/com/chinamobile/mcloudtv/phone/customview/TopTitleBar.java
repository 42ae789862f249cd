/*
 * Builds a configurable top bar. The styled attributes from XML are read once into fields, then
 * initView inflates the layout and, using those fields, shows, hides and fills each slot: left
 * icon, left title, center title, right icon, right title, two extra right icons and an extra left
 * icon. Most public setters and click binders act only when their slot's flag was on at
 * construction, so calls for a slot turned off in XML do nothing. The right-icon popup methods
 * share one lazily created popup window and a per-item enabled array that must be set up before
 * items are toggled.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.activity.PhoneAlbumDetailActivity;
import com.chinamobile.mcloudtv.phone.util.ScreenUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;

/**
 * Inflates its layout into itself, so the bar's children hang directly under this RelativeLayout.
 */
public class TopTitleBar extends RelativeLayout {

    /**
     * View references are filled by initView, which every constructor calls, so they are set
     * before any public method can run, including views of slots that are hidden.
     */
    private ImageView leftAddedIconIv;
    private ImageView rightAddedIconIv;
    private FrameLayout rightThirdIconFl;
    private ImageView rightThirdIconIv;
    private TextView rightThirdRedPointTv;
    private TextView leftRedPointTv;
    private TextView leftTitleTv;
    private ImageView mLeftIconIv;
    private TextView centerTitleTv;
    private ImageView rightIconIv;
    private TextView rightTitleTv;

    // ---------------attrs---------------//
    private boolean dividerVisible;

    // left icon
    private boolean leftIconVisible;
    private int leftIconRes;
    private boolean leftRedPointEnabled;
    // left title
    private boolean leftTitleVisible;
    private String leftTitle;
    private int leftTitleSize;
    private int leftTitleColor;
    // center title
    private boolean centerTitleVisible;
    private String centerTitle;
    private int centerTitleSize;
    private int centerTitleColor;
    private int titleBackgroundColor;
    private boolean rightIconEnabled;
    private int rightIconRes;
    // right title
    private boolean rightTitleEnabled;
    private String rightTitle;
    private int rightTitleSize;
    private int rightTitleColor;
    private int rightTitleBackgroundRes;

    private boolean rightAddedIconEnabled;
    private int rightAddedIconRes;

    // right third
    private boolean rightThirdIconEnabled;
    private int rightThirdIconRes;

    private boolean leftAddedIconEnabled;
    private int leftAddedIconRes;
    
    /**
     * Indexed by popup item position and sized by initItemEnabledArray to one slot per item id. It
     * is read on every right-icon click and copied into the popup.
     */
    private boolean[] itemEnabledArray; // 右上角popwindow菜单各item是否可用

    /**
     * Shared by setUseRightPopupWindow, setUseRightIconPopupWindow and
     * setAlbumDetailPageRightIconPopupWindow. It is created on the first click and then reused, so
     * in the first two methods the titles and listener given at creation stay for later clicks.
     * The left, right-added and right-third popups build their own local window on each click
     * instead.
     */
    private TopTitlePopupWindow popupWindow;

    /**
     * Attributes are not parsed here, so every flag is false and every resource and color field is
     * 0. initView then hides every optional slot, including the center title and divider, and sets
     * background color 0.
     */
    public TopTitleBar(Context context) {
        super(context);
        initView();
    }

    /**
     * parseAttributes must run before initView, because initView works only from the fields it
     * fills.
     */
    public TopTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(attrs);
        initView();
    }

    public TopTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(attrs);
        initView();
    }

    /**
     * Reads every attribute by its position in R.styleable.TopTitleBar, so each literal index must
     * match that array's order. An attribute absent from XML falls back to the default passed
     * beside it. Sizes are read as plain integers and later given to setTextSize, which treats
     * them as sp.
     */
    private void parseAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TopTitleBar);
        leftIconVisible = typedArray.getBoolean(8, false);
        dividerVisible = typedArray.getBoolean(4, false);
        leftIconRes = typedArray.getResourceId(7, R.drawable.
                phone_topbar_back);
        leftTitleVisible = typedArray.getBoolean(13, false);
        leftTitle = typedArray.getString(12);
        leftTitleSize = typedArray.getInt(11, 16);
        leftTitleColor = typedArray.getColor(10,
                getResources().getColor(R.color.top_title_text_not_activated_color));
        leftRedPointEnabled = typedArray.getBoolean(9, false);

        // The center title is the only slot whose flag defaults to visible; every other flag, the
        // divider's included, defaults to false.
        centerTitleVisible = typedArray.getBoolean(3, true);
        centerTitle = typedArray.getString(2);
        centerTitleSize = typedArray.getInt(1, 18);
        centerTitleColor = typedArray.getColor(0,
                getResources().getColor(R.color.top_center_title_text_color));
        // Applied to title_root_view in initView, so without the attribute the bar is white.
        titleBackgroundColor = typedArray.getColor(25,
                getResources().getColor(R.color.white));
        rightIconEnabled = typedArray.getBoolean(17, false);
        rightIconRes = typedArray.getResourceId(16, R.drawable.
                phone_album_option);
        rightTitleEnabled = typedArray.getBoolean(24, false);
        rightTitle = typedArray.getString(23);
        rightTitleSize = typedArray.getInt(22, 16);
        rightTitleColor = typedArray.getColor(21, getResources().
                getColor(R.color.top_title_text_not_activated_color));
        rightTitleBackgroundRes = typedArray.getResourceId(20, R.drawable.phone_title_right_text_selector);
        rightAddedIconEnabled = typedArray.getBoolean(15, false);
        rightAddedIconRes = typedArray.getResourceId(14, R.drawable
                .phone_album_upload_selector);
        rightThirdIconEnabled = typedArray.getBoolean(19, false);
        rightThirdIconRes = typedArray.getResourceId(18, R.drawable.
                phone_album_upload_selector);
        leftAddedIconEnabled = typedArray.getBoolean(6, false);
        leftAddedIconRes = typedArray.getResourceId(5, R.drawable.
                phone_web_close_selector);
        // The TypedArray is released here and must not be read afterwards; every needed value has
        // already been copied into fields.
        typedArray.recycle();
    }

    /**
     * Each slot follows the same pattern: find its view, then either show it and apply the parsed
     * text, color, size or image, or set it GONE.
     */
    private void initView() {
        View parentView = LayoutInflater.from(getContext()).inflate(R.layout.phone_layout_top_title_bar, this, true);

        parentView.findViewById(R.id.title_root_view).setBackgroundColor(titleBackgroundColor);
        // Runs before the slots are filled; it only touches the system-bar spacer, so its place in
        // the sequence does not affect the slots.
        adjustSystemBarHeight(parentView);
        if (dividerVisible) {
            parentView.findViewById(R.id.devide_line).setVisibility(View.VISIBLE);
        } else {
            parentView.findViewById(R.id.devide_line).setVisibility(View.GONE);
        }
        mLeftIconIv = (ImageView) parentView.findViewById(R.id.left_icon_iv);
        if (leftIconVisible) {
            mLeftIconIv.setVisibility(View.VISIBLE);
            mLeftIconIv.setImageResource(leftIconRes);
        } else {
            mLeftIconIv.setVisibility(View.GONE);
        }
        leftTitleTv = (TextView) parentView.findViewById(R.id.left_title_tv);
        if (leftTitleVisible) {
            leftTitleTv.setVisibility(View.VISIBLE);
            leftTitleTv.setText(leftTitle);
            leftTitleTv.setTextColor(leftTitleColor);
            leftTitleTv.setTextSize(leftTitleSize);
        } else {
            leftTitleTv.setVisibility(View.GONE);
        }
        // The left badge is only looked up here; its visibility stays as the layout defines until
        // setLeftRedPointNumber changes it.
        leftRedPointTv = (TextView) parentView.findViewById(R.id.left_icon_red_point_tv);
        centerTitleTv = (TextView) parentView.findViewById(R.id.center_title_tv);
        if (centerTitleVisible) {
            centerTitleTv.setVisibility(View.VISIBLE);
            if (centerTitle != null) {
                // Titles longer than nine chars are cut to nine plus an ellipsis:
                // "SummerAlbumPhotos" (17 chars) becomes "SummerAlb...". A title of exactly nine
                // chars is kept whole.
                if (centerTitle.length() > 9) {
                    centerTitleTv.setText(centerTitle.substring(0, 9) + "...");
                } else {
                    centerTitleTv.setText(centerTitle);
                }
            }
            // Color and size are applied even when centerTitle is null, in which case the text
            // view keeps whatever the layout gave it.
            centerTitleTv.setTextColor(centerTitleColor);
            centerTitleTv.setTextSize(centerTitleSize);
        } else {
            centerTitleTv.setVisibility(View.GONE);
        }
        rightIconIv = (ImageView) parentView.findViewById(R.id.right_icon_iv);
        if (rightIconEnabled) {
            rightIconIv.setVisibility(View.VISIBLE);
            rightIconIv.setImageResource(rightIconRes);
        } else {
            rightIconIv.setVisibility(View.GONE);
        }
        rightTitleTv = (TextView) parentView.findViewById(R.id.right_title_tv);
        if (rightTitleEnabled) {
            rightTitleTv.setVisibility(View.VISIBLE);
            rightTitleTv.setText(rightTitle);
            rightTitleTv.setTextColor(rightTitleColor);
            rightTitleTv.setTextSize(rightTitleSize);
            // The background comes from the attribute, falling back to
            // phone_title_right_text_selector.
            rightTitleTv.setBackground(getResources().getDrawable(rightTitleBackgroundRes));
        } else {
            rightTitleTv.setVisibility(View.GONE);
        }

        rightAddedIconIv = (ImageView) parentView.findViewById(R.id.right_added_icon_iv);
        if (rightAddedIconEnabled) {
            rightAddedIconIv.setVisibility(View.VISIBLE);
            // The drawable reaches the view through Glide as the request's placeholder; the third
            // icon and the left added icon below use the same pattern.
            Glide.with(getContext()).load("").apply(new RequestOptions().placeholder(rightAddedIconRes)).
                    into(rightAddedIconIv);
        } else {
            rightAddedIconIv.setVisibility(View.GONE);
        }

        // The third icon and its badge sit in one FrameLayout. Visibility, clicks and dimming all
        // act on the frame, so the icon and badge change together.
        rightThirdIconFl = (FrameLayout) parentView.findViewById(R.id.right_third_icon_fl);
        rightThirdIconIv = (ImageView) parentView.findViewById(R.id.right_third_icon_iv);
        rightThirdRedPointTv = (TextView) parentView.findViewById(R.id.right_third_red_point_tv);
        if (rightThirdIconEnabled) {
            rightThirdIconFl.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load("").apply(new RequestOptions().placeholder(rightThirdIconRes)).
                    into(rightThirdIconIv);
        } else {
            rightThirdIconFl.setVisibility(View.GONE);
        }
        leftAddedIconIv = (ImageView) parentView.findViewById(R.id.left_added_icon_iv);
        if (leftAddedIconEnabled) {
            leftAddedIconIv.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load("").apply(new RequestOptions().placeholder(leftAddedIconRes)).
                    into(leftAddedIconIv);
        } else {
            leftAddedIconIv.setVisibility(View.GONE);
        }

    }

    /**
     * Swaps the image without checking leftIconVisible, so the change is not seen while the icon
     * is GONE.
     */
    public void setLeftICon(@DrawableRes int resId){
        mLeftIconIv.setImageResource(resId);
    }

    /**
     * Binds only to left views that were visible at construction; when both are visible, the title
     * and the icon share one listener.
     */
    public void setLeftClickEvent(OnClickListener clickListener) {
        if (leftTitleVisible) {
            leftTitleTv.setOnClickListener(clickListener);
        }
        if (leftIconVisible) {
            mLeftIconIv.setOnClickListener(clickListener);
        }
    }

    /**
     * No visibility check, so text set while the title is GONE appears if it is shown later.
     */
    public void resetLeftTitleTv(String title) {
        if (leftTitleTv != null) {
            leftTitleTv.setText(title);
        }
    }

    public void setCenterClickEvent(OnClickListener clickListener) {
        if (centerTitleVisible) {
            centerTitleTv.setOnClickListener(clickListener);
        }
    }

    /**
     * Right title and right icon share the listener when both were enabled in XML; a slot disabled
     * in XML stays without it.
     */
    public void setRightClickEvent(OnClickListener clickListener) {
        if (rightTitleEnabled) {
            rightTitleTv.setOnClickListener(clickListener);
        }
        if (rightIconEnabled) {
            rightIconIv.setOnClickListener(clickListener);
        }
    }

    /**
     * Stores the new id and loads it into the right icon: as an animated GIF through Glide's asGif
     * when isGif is true, otherwise as the placeholder of a request. Does nothing if the right
     * icon was off at construction.
     */
    public void setRightIconSrc(@DrawableRes int rightIconRes, boolean isGif) {
        if (rightIconEnabled) {
        	this.rightIconRes =rightIconRes;
            if (isGif) {
                Glide.with(getContext()).asGif().load(rightIconRes).into(rightIconIv);
            } else {
                Glide.with(getContext()).load("RightAddedIconSrc").apply(new RequestOptions().placeholder(rightIconRes)).
                        into(rightIconIv);
            }
        }
    }

    /**
     * Takes a View visibility constant directly with no flag check, so it can show an icon that
     * initView hid; setRightClickEvent and setRightIconSrc still ignore that icon.
     */
    public void setRightIconVisible(int visibility) {
        rightIconIv.setVisibility(visibility);
    }

    public void setRightAddedClickEvent(OnClickListener clickListener) {
        if (rightAddedIconEnabled) {
            rightAddedIconIv.setOnClickListener(clickListener);
        }
    }

    /**
     * Never changes visibility: false dims the icon to half opacity and disables it, and true
     * restores full opacity and enables it.
     */
    public void setRightAddedIconVisible(boolean visible) {
        if (visible) {
            rightAddedIconIv.setAlpha(1f);
            rightAddedIconIv.setEnabled(true);
        } else {
            rightAddedIconIv.setAlpha(0.5f);
            rightAddedIconIv.setEnabled(false);
        }
    }

    public void setRightAddedIconSrc(@DrawableRes int rightAddedIconRes, boolean isGif) {
        if (rightAddedIconEnabled) {
            this.rightAddedIconRes = rightAddedIconRes;
            if (isGif) {
                Glide.with(getContext()).asGif().load(rightAddedIconRes).into(rightAddedIconIv);
            } else {
                Glide.with(getContext()).load("RightAddedIconSrc").apply(new RequestOptions().placeholder(rightAddedIconRes)).
                        into(rightAddedIconIv);
            }
        }
    }

    // 默认不播放 gif 动画
    public void setRightAddedIconSrc(@DrawableRes int rightAddedIconRes) {
        setRightAddedIconSrc(rightAddedIconRes, false);
    }

    /**
     * The listener goes on the frame, so taps on the badge count as taps on the icon.
     */
    public void setRightThirdClickEvent(OnClickListener clickListener) {
        if (rightThirdIconEnabled) {
            rightThirdIconFl.setOnClickListener(clickListener);
        }
    }

    /**
     * Same dimming rule as the right added icon, applied to the whole frame so the badge dims too.
     */
    public void setRightThirdIconVisible(boolean visible) {
        if (visible) {
            rightThirdIconFl.setAlpha(1f);
            rightThirdIconFl.setEnabled(true);
        } else {
            rightThirdIconFl.setAlpha(0.5f);
            rightThirdIconFl.setEnabled(false);
        }
    }

    /**
     * Same GIF or placeholder choice as setRightIconSrc, loading into the image inside the frame.
     */
    public void setRightThirdIconSrc(@DrawableRes int rightThirdIconRes, boolean isGif) {
        if (rightThirdIconEnabled) {
            this.rightThirdIconRes = rightThirdIconRes;
            if (isGif) {
                Glide.with(getContext()).asGif().load(rightThirdIconRes).into(rightThirdIconIv);
            } else {
                Glide.with(getContext()).load("RightThirdIconSrc").apply(new RequestOptions().placeholder(rightThirdIconRes)).
                        into(rightThirdIconIv);
            }
        }
    }

    // 默认不播放gif
    public void setRightThirdIconSrc(@DrawableRes int rightThirdIconRes) {
        setRightThirdIconSrc(rightThirdIconRes, false);
    }

    /**
     * Switches between the activated and non-activated resource colors, replacing any
     * leftTitleColor set from XML.
     */
    public void setLeftTextActivate(boolean is) {
        if (leftTitleVisible) {
            if (is) {
                leftTitleTv.setTextColor(getResources().getColor(R.color.top_title_text_activated_color));
            } else {
                leftTitleTv.setTextColor(getResources().getColor(R.color.top_title_text_not_activated_color));
            }
        }
    }

    public void setLeftAddedClickEvent(OnClickListener clickListener) {
        if (leftAddedIconEnabled) {
            leftAddedIconIv.setOnClickListener(clickListener);
        }
    }

    /**
     * The only setter that rewrites its flag. leftAddedIconEnabled follows visible, so later
     * setLeftAddedIconSrc and setLeftAddedClickEvent calls act only while it is true; a listener
     * bound earlier stays on the view.
     */
    public void setLeftAddedIconVisible(boolean visible) {
        leftAddedIconEnabled = visible;
        if (leftAddedIconEnabled) {
            if (leftAddedIconIv.getVisibility() != View.VISIBLE) {
                leftAddedIconIv.setVisibility(View.VISIBLE);
            }
            leftAddedIconIv.setEnabled(true);
        } else {
            if (leftAddedIconIv.getVisibility() != View.GONE) {
                leftAddedIconIv.setVisibility(View.GONE);
            }
            leftAddedIconIv.setEnabled(false);
        }
    }

    /**
     * Gated by the current leftAddedIconEnabled, which setLeftAddedIconVisible may have changed
     * since construction.
     */
    public void setLeftAddedIconSrc(@DrawableRes int leftAddedIconRes, boolean isGif) {
        if (leftAddedIconEnabled) {
            this.leftAddedIconRes = leftAddedIconRes;
            if (isGif) {
                Glide.with(getContext()).asGif().load(leftAddedIconRes).into(leftAddedIconIv);
            } else {
                Glide.with(getContext()).load("RightAddedIconSrc").apply(new RequestOptions().placeholder(leftAddedIconRes)).
                        into(leftAddedIconIv);
            }
        }
    }

    // 默认不播放gif 动画
    public void setLeftAddedIconSrc(@DrawableRes int rightAddedIconRes) {
        setLeftAddedIconSrc(rightAddedIconRes, false);
    }

    public void setRightTextActivate(boolean isActivate) {
        if (rightTitleEnabled) {
        }
    }
    
    
    /**
     * Set rightTitle enable or disable
     * @param enabled
     */
    public void setRightTextClickable(boolean enabled){
    	// Clickable and enabled are changed together, and only when the right title was on at
    	// construction.
    	if (rightTitleEnabled) {
    		if(enabled){
    			rightTitleTv.setClickable(true);
    			rightTitleTv.setEnabled(true);
    		}else {
    			rightTitleTv.setClickable(false);
    			rightTitleTv.setEnabled(false);
    		}
    	}
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setRightTitleVisible(int visibility) {
        if (rightTitleEnabled) {
            rightTitleTv.setVisibility(visibility);
        }
    }

    public void setRightTitleAlpha(float alpha) {
        if (rightTitleEnabled) {
            rightTitleTv.setAlpha(alpha);
        }
    }

    /**
     * Text set here is not cut to nine chars the way the XML title is in initView.
     */
    public void setCenterTitle(String title) {
        if (centerTitleVisible && centerTitleTv != null) {
            centerTitleTv.setText(title);
        }
    }

    /**
     * Unlike setCenterTitle, this ignores centerTitleVisible and always touches the view.
     */
    public void setCenterTitleAlpha(float alpha) {
        centerTitleTv.setAlpha(alpha);
    }

    /**
     * Replaces any listener from setLeftClickEvent on the left icon. Each click builds a new popup
     * with the given titles and shows it under the icon at the default drop-down position.
     */
    public void setUseLeftPopupWindow(final TopTitlePopupWindow.OnClickEvent onClickListener, final String ... titles) {
        if (leftIconVisible) {
            mLeftIconIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopTitlePopupWindow popupWindow = new TopTitlePopupWindow(getContext());
                    popupWindow.setTitles(titles);
                    popupWindow.setOnClickEvent(onClickListener);
                    popupWindow.showAsDropDown(v);
                }
            });
        }
    }

    /**
     * Only the first click creates the shared window with these titles and listener. Later clicks
     * reuse it, even if this method was called again with other titles, and only refresh
     * isCanSelect and isCanPlay from the latest binding.
     */
    public void setUseRightPopupWindow(final TopTitlePopupWindow.OnClickEvent onClickListener, final boolean isCanSelect, final boolean isCanPlay, final String ... titles) {
        if (rightIconEnabled) {
            rightIconIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null==popupWindow){
                        popupWindow = new TopTitlePopupWindow(getContext());
                        popupWindow.setTitles(titles);
                        popupWindow.setOnClickEvent(onClickListener);
                    }
                    popupWindow.setIsCanSelect(isCanSelect);
                    popupWindow.setIsCanPlay(isCanPlay);
                    popupWindow.showAsDropDown(v);
                }
            });
        }
    }
    
    /**
     * Replaces the array with count entries, all false, so every popup item starts disabled until
     * setRightIconPopupWindowItemEnalble turns it on. A count of 0 gives an empty array, and the
     * copy loops then do nothing.
     */
    void initItemEnabledArray(int count){
    	itemEnabledArray = new boolean[count];
    	for(int i=0; i<count; i++){
    		itemEnabledArray[i] = false;
    	}
    }

    
    /**
     * Sizes the enabled array to itemIds.length, then on each click creates the shared window
     * once, copies the current enabled flags into it item by item and shows it shifted left so its
     * right edge sits 20 px inside the screen's right edge.
     */
    public void setUseRightIconPopupWindow(final TopTitlePopupWindow.OnClickEvent onClickListener, final int[] itemIds, final String ... titles) {
    	if (rightIconEnabled) {
    		initItemEnabledArray(itemIds.length);
    		rightIconIv.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				if(null == popupWindow){
    					popupWindow = new TopTitlePopupWindow(getContext(), 130, false);
    					popupWindow.setTitles(itemIds, titles);
    					popupWindow.setOnClickEvent(onClickListener);
    				}
    				// Flags are copied at click time, so changes made through
    				// setRightIconPopupWindowItemEnalble show on the next opening.
    				if(null != itemEnabledArray){
    					for(int i=0; i<itemEnabledArray.length; i++){
    						popupWindow.setItemEnable(i, itemEnabledArray[i]);
    					}
    				}
					int popWinW = popupWindow.getWidth();
					int screenW = ScreenUtils.getScreenWidth(getContext());
					
					//计算popwindow相对图标的水平偏移
					int[] centerIconVitualPosBuff = new int[2];
					v.getLocationOnScreen(centerIconVitualPosBuff);
					int centerIconVPosX = centerIconVitualPosBuff[0];
					int pwToX = screenW - centerIconVPosX;
					int indentPxFromRightScreenEdge = 20;
					// Example: a popup 400 px wide, a 1080 px screen and an icon whose left edge
					// is at 980 give pwToX = 100 and offsetX = 400 - 100 + 20 = 320. The popup
					// then starts 320 px left of the icon's left edge and spans 660 to 1060.
					int offsetX = popWinW - pwToX + indentPxFromRightScreenEdge;
					// The popup drops 20 px below the icon.
					int offsetY = 20;
					popupWindow.showAsDropDown(v, -offsetX, offsetY);
    			}
    		});
    	}
    }
    
    /**
     * Same placement and flag copy as setUseRightIconPopupWindow, but titles and listener are set
     * again on every click. On a reused window, the sort order is first read from the static
     * PhoneAlbumDetailActivity.orderByType; the click that creates the window skips that read.
     */
    public void setAlbumDetailPageRightIconPopupWindow(final TopTitlePopupWindow.OnClickEvent onClickListener, final int[] itemIds, final String ... titles) {
    	if (rightIconEnabled) {
    		initItemEnabledArray(itemIds.length);
    		rightIconIv.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				if(null == popupWindow){
    					popupWindow = new TopTitlePopupWindow(getContext(), 150, false);
    				}else{
    					popupWindow.setOrderByType(PhoneAlbumDetailActivity.orderByType);
    				}
    				popupWindow.setAlbumDetailPageTitles(itemIds, titles);
    				popupWindow.setOnClickEvent(onClickListener);
    				if(null != itemEnabledArray){
    					for(int i=0; i<itemEnabledArray.length; i++){
    						popupWindow.setItemEnable(i, itemEnabledArray[i]);
    					}
    				}
    				int popWinW = popupWindow.getWidth();
    				int screenW = ScreenUtils.getScreenWidth(getContext());
    				
    				//计算popwindow相对图标的水平偏移
    				int[] centerIconVitualPosBuff = new int[2];
    				v.getLocationOnScreen(centerIconVitualPosBuff);
    				int centerIconVPosX = centerIconVitualPosBuff[0];
    				int pwToX = screenW - centerIconVPosX;
    				int indentPxFromRightScreenEdge = 20;
    				int offsetX = popWinW - pwToX + indentPxFromRightScreenEdge;
    				int offsetY = 20;
    				popupWindow.showAsDropDown(v, -offsetX, offsetY);
    			}
    		});
    	}
    }
    /**
	   * 设置popwindow菜单中指定项是否可用
	   * @param itemIndex
	   * @param isEnables
	   */
    public void setRightIconPopupWindowItemEnalble(int[] itemIndex, boolean[] isEnables) {
    	// The arrays are parallel: entry i sets the flag at position itemIndex[i] to isEnables[i].
    	// This needs itemEnabledArray from one of the two setup methods above, each index below
    	// its length, and isEnables at least as long as itemIndex. New flags reach the popup on
    	// its next click.
    	for(int i=0; i<itemIndex.length; i++){
    		itemEnabledArray[itemIndex[i]] = isEnables[i];
    	}
	}
    
    
    
    
    
    /**
     * Each click builds a new local window and shows it shifted left by CommonUtil.dip2px(75),
     * with no vertical offset.
     */
    public void setUseRightAddedIconPopupWindow(final TopTitlePopupWindow.OnClickEvent onClickListener, final String ... titles) {
        if (rightAddedIconEnabled) {
            rightAddedIconIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopTitlePopupWindow popupWindow = new TopTitlePopupWindow(getContext());
                    popupWindow.setTitles(titles);
                    popupWindow.setOnClickEvent(onClickListener);
                    popupWindow.showAsDropDown(v, - CommonUtil.dip2px(75), 0);
                }
            });
        }
    }

    /**
     * Same as the right-added popup, but bound to the third icon's frame so the badge area opens
     * it too.
     */
    public void setUseRightThirdIconPopupWindow(final TopTitlePopupWindow.OnClickEvent onClickListener, final String ... titles) {
        if (rightThirdIconEnabled) {
            rightThirdIconFl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopTitlePopupWindow popupWindow = new TopTitlePopupWindow(getContext());
                    popupWindow.setTitles(titles);
                    popupWindow.setOnClickEvent(onClickListener);
                    popupWindow.showAsDropDown(v, - CommonUtil.dip2px(75), 0);
                }
            });
        }
    }

    /**
     * 0 hides the badge, 1 to 99 show the number, and anything above 99 shows "99+"; for example,
     * 150 shows "99+". Negative counts change nothing. Works only when the left badge was enabled
     * in XML.
     */
    public void setLeftRedPointNumber(int count) {
        if (leftRedPointEnabled) {
            if (count == 0) {
                leftRedPointTv.setVisibility(GONE);
            } else if (count > 0 && count <= 99) {
                leftRedPointTv.setVisibility(VISIBLE);
                leftRedPointTv.setText(count + "");
            } else if (count > 99) {
                leftRedPointTv.setVisibility(VISIBLE);
                leftRedPointTv.setText("99+");
            }
        }
    }

    /**
     * Same count rules, applied to the badge inside the third right icon's frame, so it acts only
     * when that icon was on at construction.
     */
    public void setRightRedPointNumber(int count) {
        if (rightThirdIconEnabled) {
            if (count == 0) {
                rightThirdRedPointTv.setVisibility(GONE);
            } else if (count > 0 && count <= 99) {
                rightThirdRedPointTv.setVisibility(VISIBLE);
                rightThirdRedPointTv.setText(count + "");
            } else if (count > 99) {
                rightThirdRedPointTv.setVisibility(VISIBLE);
                rightThirdRedPointTv.setText("99+");
            }
        }
    }

    /**
     * On KitKat (API 19) and later, shows the spacer inside the included system-bar layout and
     * sets its height to CommonUtil.getSystemBarHeight(). On older versions the spacer stays as
     * the layout defines it.
     */
    private void adjustSystemBarHeight(View parentView) {
        View systemBarView = parentView.findViewById(R.id.layout_system_bar);
        LinearLayout layout = (LinearLayout) systemBarView.findViewById(R.id.ll_system_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layout.setVisibility(View.VISIBLE);
            int statusBarHeight = CommonUtil.getSystemBarHeight();
            // The cast requires the spacer's parent to be a LinearLayout, since only then are its
            // params LinearLayout.LayoutParams.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.height = statusBarHeight;
            layout.setLayoutParams(layoutParams);
        }
    }

}
