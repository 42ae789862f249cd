/*
 * Static help page whose only control, the back view, finishes the activity. beforeInitView resets
 * the system bar and, on KitKat and later, sizes a placeholder view to the status bar height so
 * the content starts below it.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.utils.CommonUtil;

public class HowToUseAIScreenActivity extends BasePhoneActivity {

    private View backButton;

    @Override
    public int getContentLayout() {
        return R.layout.activity_how_to_use_ai_screen;
    }

    @Override
    public void beforeInitView() {
        CommonUtil.resetSystemBar(this, true);
        initSystemBar();
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.back);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        // bindListener registers only backButton, so every click here comes from it and no ID
        // check is needed.
        finish();
    }

    private void initSystemBar() {
        View systemBar = findViewById(R.id.layout_system_bar);
        LinearLayout llSystemBar = systemBar.findViewById(R.id.ll_system_bar);
        // The placeholder is given the status bar's pixel height; the cast requires its layout
        // params to be LinearLayout.LayoutParams.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            llSystemBar.setVisibility(View.VISIBLE);//设置显示系统状态栏
            int statusBarHeignt = CommonUtil.getSystemBarHeight();
            ViewGroup.LayoutParams layoutParams = llSystemBar.getLayoutParams();
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) layoutParams;
            llp.height = statusBarHeignt;
            llSystemBar.setLayoutParams(llp);
        }
    }
}
