/*
 * Shows a three-page swipeable walkthrough with a row of dot indicators. afterInitView writes the
 * first-launch preference false, attaches the page listener, inflates the three pages into a
 * GuideViewAdapter, then builds one dot per entry in guideImageIds. On each page change
 * updateIndicator highlights the matching dot; on the last page it swaps the dots for the enter
 * text, whose click hands PhoneNumberLoginActivity to goNext. The listener needs enterTextView and
 * the dots to exist, and afterInitView creates both before any swipe can happen.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.adapter.GuideViewAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导页面
 */
public class GuideActivity extends BasePhoneActivity {
	private ViewPager guideViewPager;
	private List<View> list;
	/**
	 * Only the length of this array is read: it fixes the dot count (three) and which index counts
	 * as the last page in updateIndicator.
	 */
	private int[] guideImageIds = { R.drawable.phone_walkthrough_1, R.drawable.phone_walkthrough_2, R.drawable.phone_walkthrough_3};
	private LinearLayout pointLayout;
	private TextView enterTextView;

	/**
	 * Loaded once in initIndicators and shared by every dot, so updateIndicator only swaps
	 * backgrounds.
	 */
	private Drawable indicatorNormal, indicatorSelected;

	@Override
	public int getContentLayout() {
		return R.layout.phone_activity_guide;
	}

	@Override
	public void beforeInitView() {
		fenbianlv();
	}

	@Override
	public void initView() {
		guideViewPager = findViewById(R.id.phone_viewpage);
		pointLayout = findViewById(R.id.phone_point);
	}

	@Override
	public void afterInitView() {
		CommonUtil.resetSystemBar(this, false);
		// The flag is written false as soon as the page opens, not only when the enter text is
		// tapped.
		SharedPrefManager.putBoolean("is_first_launch_v_1_4", false);

		registerPageListener();

		buildGuidePages();

		// Runs after buildGuidePages so that both enterTextView and the dots exist before
		// updateIndicator can use them.
		initIndicators();
	}

	@Override
	public void bindListener() {
	}

	@Override
	public void onClickEvent(View v) {
	}

	private void registerPageListener() {
		guideViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int p) {
				updateIndicator(p);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void buildGuidePages() {
		list = new ArrayList<View>();
		getLayoutInflater();
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent; GuideViewAdapter receives them in list order, so vp3 is page
		// index 2.
		View vp1 = inflater.inflate(R.layout.phone_layout_vp1, null);
		View vp2 = inflater.inflate(R.layout.phone_layout_vp2, null);
		View vp3 = inflater.inflate(R.layout.phone_layout_vp3, null);
		ImageView imgVp1 = vp1.findViewById(R.id.phone_guide_img_1);
		ImageView imgVp2 = vp2.findViewById(R.id.phone_guide_img_2);
		ImageView imgVp3 = vp3.findViewById(R.id.phone_guide_img_3);
		imgVp1.setImageResource(R.drawable.phone_guide_1);
		imgVp2.setImageResource(R.drawable.phone_guide_2);
		imgVp3.setImageResource(R.drawable.phone_guide_3);
		// The enter text lives on the third page, which is the page updateIndicator treats as
		// last.
		enterTextView = vp3.findViewById(R.id.phone_guide_vp3_tv);
		enterTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goNext(PhoneNumberLoginActivity.class, null, GuideActivity.this);
				// Writes the first-launch flag false again once navigation has been requested.
				SharedPrefManager.putBoolean("is_first_launch_v_1_4", false);
			}
		});

		list.add(vp1);
		list.add(vp2);
		list.add(vp3);

		guideViewPager.setAdapter(new GuideViewAdapter(list));
	}

	private void initIndicators() {
		Context appContext = BootApplication.getAppContext();
		indicatorNormal = appContext.getResources().getDrawable(R.drawable.phone_guide_indicator_normal);
		indicatorSelected = appContext.getResources().getDrawable(R.drawable.phone_guide_indicator_selected);
		// Each dot's pixel width comes from dimen guide_7 and its height from guide_8.
		int width = appContext.getResources().getDimensionPixelOffset(R.dimen.guide_7);
		int height = appContext.getResources().getDimensionPixelOffset(R.dimen.guide_8);

		for (int i = 0; i < guideImageIds.length; i++) {
			ImageView pointImg;
			LinearLayout.LayoutParams pointLp = new LinearLayout.LayoutParams(width, height);
			// The first dot gets no margin and each later one a 10 px left margin, so gaps appear
			// only between dots.
			if (i < 1) {
				pointLp.setMargins(0, 0, 0, 0);
			} else
				pointLp.setMargins(10, 0, 0, 0);

			pointImg = new ImageView(this);
			pointImg.setLayoutParams(pointLp);
			pointImg.setBackground(indicatorNormal);
			pointLayout.addView(pointImg);
		}
		// Page 0 is the starting page, so its dot starts selected; onPageSelected takes over after
		// that.
		pointLayout.getChildAt(0).setBackground(indicatorSelected);

	}

	/**
	 * Walks all dots instead of tracking the previous one. For position 2, dots 0 and 1 turn
	 * normal and dot 2 selected; because 2 equals length - 1, the enter text becomes visible and
	 * the dot row invisible. For 0 or 1 the text is GONE and the dots are visible.
	 */
	private void updateIndicator(int position) {
		for (int i = 0; i < guideImageIds.length; i++) {
			if (i == position) {
				pointLayout.getChildAt(position).setBackground(indicatorSelected);
			} else {
				pointLayout.getChildAt(i).setBackground(indicatorNormal);
			}
		}

		if (position == (guideImageIds.length - 1)) {
			enterTextView.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the dot row's space in the layout, while the hidden text uses GONE.
			pointLayout.setVisibility(View.INVISIBLE);
		} else {
			enterTextView.setVisibility(View.GONE);
			pointLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取设备的分辨率
	 */
	public void fenbianlv() {
		// Reads the default display's pixel size and only logs it as width*height. Nothing is
		// stored, so beforeInitView calls this purely for the log line.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		TvLogger.d("分辨率: " + screenWidth + "*" + screenHeight);
	}

}
