/*
 * Horizontal row of tab views bound to a ViewPager: init inflates one child per TabInfo, gives
 * each an id of idBase plus its index, and selects the starting tab. Clicks, focus and onSwitched
 * all lead to setCurrentTab, which restyles the old and new titles and moves the pager. onScrolled
 * stores the pager scroll position, and onDraw turns it into a rounded line under the current tab.
 * init must run before drawing or selecting, since those paths read the stored ViewPager.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.entity.TabInfo;
import com.chinamobile.mcloudtv.phone.util.ScreenUtils;

import java.util.HashMap;
import java.util.List;

/**  
 * 底部导航栏TAB 
 *   
 */  
public class CustomTabIndicator extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener{  
	private static final String TAG = "TabIndicator";  
	private boolean DEBUG = false;  
	
	/**
	 * Pager scroll position in pixels, set by onScrolled and estimated in onLayout; onDraw
	 * subtracts the current page's position from it to shift the line while swiping.
	 */
	private int scrollOffset = 0;  
	private OnTabClickListener onTabClickListener;
	
	private Paint paint; 
	private Paint indicatorPaint;
    private LayoutInflater mInflater;
	private float textSize;
	private float selectedTextSize;
	private ColorStateList textColors;
	private float lineHeight;
	private float lineStrokeWidth;
	
	private Context mContext;
	
	private List<TabInfo> tabs;
	private ViewPager viewPager;
	
	private static final float DEFAULT_LINE_HEIGHT = 4; 
	private static final int DEFAULT_LINE_COLOR = 0xFF3B85EA;  
	private static final float DEFAULT_LINE_STROKE_WIDTH = 10;  
	  
	private Path mPath = new Path();  
	  
	private int currentTab = 0;  
	/**
	 * Child ids are idBase plus a counter reset in init, so onClick recovers the tab index as id
	 * minus idBase.
	 */
	private final int idBase = 0x00FFFF00;  
	private boolean changeOnClick = true;  
  
	private int idCounter = 0;  
	  
	public CustomTabIndicator(Context context) {  
		super(context);  
		mContext = context;
		// This constructor reads no attributes and sets no focus handling, so text sizes and
		// lineStrokeWidth keep their field defaults of 0.
		initPaints(DEFAULT_LINE_HEIGHT, DEFAULT_LINE_COLOR);  
	}  
  
	public CustomTabIndicator(Context context, AttributeSet attrs) {  
		super(context, attrs);  
		setFocusable(true);
		setOnFocusChangeListener(this);
		mContext = context;
		
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomTabIndicator);  
		  
		int lineColor = ta.getColor(1, 0xFF3B85EA);  
		textColors = ta.getColorStateList(4);
		textSize = ta.getDimension(5, 0);
		selectedTextSize = ta.getDimension(6, textSize);
		lineHeight = ta.getDimension(2, DEFAULT_LINE_HEIGHT);
		lineStrokeWidth = ta.getDimension(3, DEFAULT_LINE_STROKE_WIDTH);
		  
		// lineStrokeWidth must be assigned before this call, because initPaints reads it from the
		// field rather than from a parameter.
		initPaints(lineHeight, lineColor);  
		ta.recycle();  
	}  

	/** 
	 * 线条画笔 
	 * @param lineHeight 线条高度 
	 * @param lineColor  线条颜色 
	 */  
	private void initPaints(float lineHeight, int lineColor) {  
		paint = new Paint();  
		paint.setStyle(Paint.Style.FILL_AND_STROKE);  
		paint.setStrokeWidth(lineHeight);  
		paint.setColor(lineColor);  
		
	    indicatorPaint = new Paint();
	    indicatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	    indicatorPaint.setColor(lineColor);
	    indicatorPaint.setStrokeWidth(lineStrokeWidth);
	    indicatorPaint.setStrokeCap(Paint.Cap.ROUND);
	    indicatorPaint.setAntiAlias(true);
	    mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}  
	  
	private int tabWidth = 0;  
	private int tabCount = 0;  
	@Override  
	protected void onDraw(Canvas canvas) {  
		super.onDraw(canvas);  
		  
		float offset;
		if (tabCount != 0){
			// Example: width 1080 px, 100 dp = 300 px and 3 tabs give tabWidth 260; with
			// currentTab 1, scrollOffset 1080, page margin 0 and 40 dp = 120 px, offset is (1080 -
			// 960) / 3 = 40, computed in int so the division truncates.
			tabWidth = (getWidth() - ScreenUtils.dip2px(mContext, 100f)) / tabCount;
			offset = (scrollOffset - (currentTab * (getWidth() + viewPager.getPageMargin()) - ScreenUtils.dip2px(mContext, 40f))) / tabCount;
		} else {  
			tabWidth = getWidth() - ScreenUtils.dip2px(mContext, 100f);
			offset = scrollOffset;  
		}    

		mPath.rewind();
		// Half the gap between screen width and view width.
		float screenWidthPadding = (ScreenUtils.getScreenWidth(mContext) - getWidth())/2;
		// The padding centres the line when the view is narrower than the screen; for a full-width
		// view it is 0, so the example above draws from 1*260+40 = 300 to 2*260+40 = 560.
		float indicatorLeftX = currentTab * tabWidth + screenWidthPadding + offset;
		float indicatorRightX = (currentTab + 1) * tabWidth - screenWidthPadding + offset;
		canvas.drawLine(indicatorLeftX,getHeight()-lineHeight-lineStrokeWidth,
				indicatorRightX,getHeight()-lineHeight-lineStrokeWidth,indicatorPaint);
	} 
	
	private String getTabTitle(int i) {
		// Placeholder used when no TabInfo exists at that index; getTabIcon returns 0 and
		// hasTabTips false in the same case.
		String name = "title " + i;
		if (tabs != null && tabs.size() > i) {
			name = tabs.get(i).getName();
		}
		return name;
	}

	private int getTabIcon(int i) {
		int icon = 0;
		if (tabs != null && tabs.size() > i) {
			icon = tabs.get(i).getIcon();
		}
		return icon;
	}
	
	private boolean hasTabTips(int i) {
		boolean ret = false;
		if (tabs != null && tabs.size() > i) {
			ret = tabs.get(i).hasTips;
		}
		return ret;
	}
	
	/** 
	 * viewpager左右滑动时，接受viewpager滑动坐标点信息
	 * @param offset 偏移的距离
	 */
	public void onScrolled(int offset) {  
		scrollOffset = offset;  
		invalidate();  
	}   
	  
	/** 
	 * 滑动到新的页面 
	 * @param currentIndex 
	 */
	public synchronized void onSwitched(int currentIndex) {
		// Reselecting the current index is skipped, so reports for the already selected page do
		// not call setCurrentItem again.
		if (currentTab != currentIndex) {
			setCurrentTab(currentIndex);
			invalidate();
		}
	}

	public void init(int currentIndex, List<TabInfo> list, ViewPager vp) {
		// Clearing children and resetting idCounter keeps child ids aligned with indices; the list
		// must be non-null because its size is read directly.
		removeAllViews();
		idCounter = 0;
		viewPager = vp;
		tabs = list;
		this.tabCount = tabs.size();
		for (int i = 0; i < tabCount; i++) {
			add(i, getTabTitle(i), getTabIcon(i), hasTabTips(i));
		}
		// currentTab still holds the previous index here, so setCurrentTab first deselects
		// whichever new child sits at that position.
		setCurrentTab(currentIndex);
	    invalidate();
	}

	public void updateChildTips(int i, boolean hasTips) {
		if (tabs != null && tabs.size() > i) {
			tabs.get(i).setHasTips(hasTips);
			View view = getChildAt(i);
			if (view != null) {
				TextView title_sum = (TextView)view.findViewById(R.id.tab_title_sum);
				title_sum.setVisibility(hasTips ? View.VISIBLE : View.GONE);//未读/总数
				title_sum.setText("");//未读数
			}
		}
	}
	
	public void updateChidTitle(int i, String title) {
		if (tabs != null && tabs.size() > i) {
			tabs.get(i).setName(title);
	    }
		View view = getChildAt(i);
		if (view != null) {
			TextView tv = (TextView)view.findViewById(R.id.tab_title);
			tv.setText(title);
		}
	}

	public void addTab(int i, TabInfo tab) {
		// tabCount comes from tabs before adding, so the line width counts this tab only if the
		// caller already put it into the list; the view is appended at the end whatever i is.
		tabCount = tabs.size();
		add(i, tab.getName(), tab.getIcon(), false);
	}

	protected void add(int i, String title, int imageId, boolean hasTips) {
		View tabView;
		// The first two tabs use one layout and every later tab the v2 layout; i also keys
		// mTitleMap, replacing any TextView stored under that index.
		if (i < 2){
			// Passing this as parent without attaching gives the view LinearLayout.LayoutParams,
			// which the gravity cast before addView depends on.
			tabView = mInflater.inflate(R.layout.tab_title_indicator, this, false);  
		} else {
			tabView = mInflater.inflate(R.layout.tab_title_indicator_v2, this, false);
		}
		TextView tv = (TextView) tabView.findViewById(R.id.tab_title);
		mTitleMap.put(i, tv);

		TextView title_sum = (TextView) tabView.findViewById(R.id.tab_title_sum);
		if (textColors != null) { 
			tv.setTextColor(textColors);
		}
		
		//设置文字大小
		if (textSize > 0) { 
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}

		//设置文字及图标
		tv.setText(title);
	    if (imageId > 0) {
			tv.setCompoundDrawablesWithIntrinsicBounds(0, imageId, 0, 0);
		}

		//设置未读/总数
		if (hasTips) {
			title_sum.setVisibility(View.VISIBLE);
		} else {
			title_sum.setVisibility(View.GONE);
		}
		
		//设置点击click
		tabView.setId(idBase + idCounter++);
		tabView.setOnClickListener(this);
	    ((LinearLayout.LayoutParams) tabView.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
	    addView(tabView);  
	}  
	  
	public void setDisplayedPage(int index) {  
	    currentTab = index;  
	}  
	  
	public void setChangeOnClick(boolean enabled) {  
	    changeOnClick = enabled;  
	}  
	  
	public boolean getChangeOnClick() {  
	    return changeOnClick;  
	}  
	  
	@Override  
	public void onClick(View v) {  
		if (onTabClickListener != null) { 
			// The listener runs before the selection changes, so during the callback currentTab
			// still names the previous tab.
			onTabClickListener.onTabClick(v); 
		}
		
	    setCurrentTab(v.getId() - idBase);  
	}  
	  
	/** 
	 * 按下TAB的接口 
	 */  
	public interface OnTabClickListener{  
		void onTabClick(View v);
	}  

	/** 
	 * 
	 * @return 返回TAB个数
	 */  
	public int getTabCount() {  
	    return getChildCount();  
	} 
	
	public synchronized void setCurrentTab(int index) {

		if (index < 0 || index >= getTabCount() ) {  
		        return;  
		}  

	    // The old tab is restyled only while currentTab is still a valid child index.
	    View oldTab = getChildAt(currentTab);  
	    if (oldTab != null) {
	        oldTab.setSelected(false);  
	        updateTabStyle(oldTab, false);
	    }
	    currentTab = index;  
	    View newTab = getChildAt(currentTab);  
	    newTab.setSelected(true);
	    updateTabStyle(newTab, true);
	    // viewPager must already be set by init, since it is dereferenced for every valid index.
	    viewPager.setCurrentItem(currentTab);
	    invalidate(); 
	}  
	  
	private void updateTabStyle(View v, boolean selected) {  
	  TextView tabTitleView = (TextView) v.findViewById(R.id.tab_title);  
	  //设置文字大小
	  float size = selected ? selectedTextSize : textSize;
	  // A size of 0 or less leaves the text size unchanged, so without size attributes only bold
	  // versus normal changes.
	  if (size > 0) {
	      tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);  
	  }
	  //设置文字粗体
	  tabTitleView.setTypeface(selected ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
	}  
	
	private HashMap<Integer,TextView> mTitleMap = new HashMap<Integer, TextView>();

	public HashMap<Integer, TextView> getmTitleMap() {
		return mTitleMap;
	}

	public void setmTitleMap(HashMap<Integer, TextView> mTitleMap) {
		this.mTitleMap = mTitleMap;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// When the indicator itself gains focus it hands focus to the current tab's child; any
		// other focused view that is one of the children becomes the current tab.
		if (v == this && hasFocus && getTabCount() > 0) {
	        getChildAt(currentTab).requestFocus();
	    } else if (hasFocus) {
	    	int tabCount = getTabCount();
	    	for (int i = 0; i < tabCount; i++) {
	    		if (getChildAt(i) == v) {
	    			setCurrentTab(i);
	    			
	    			break;
	    		}
	    	}
	    }
		
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// Before any scroll report, a non-zero currentTab gets its page's pager position, e.g.
		// width 1080, margin 20 and tab 2 give 2200, so onDraw yields the same offset of 40 as tab
		// 0 at scroll 0 in the earlier example.
		if (scrollOffset == 0 && currentTab != 0) {
			scrollOffset = (this.getWidth() + viewPager.getPageMargin()) * currentTab;
		}
	}
	
	public void setOnTabClickListener(OnTabClickListener onTabClickListener){
		this.onTabClickListener = onTabClickListener;
	}
	
}
