/*
 * Placeholder screen that has only a title bar and a back button; its title and picture are chosen
 * from the "from" extra. initView reads the value that beforeInitView sets, so that order matters,
 * and the back button just finishes.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.utils.CommonUtil;

/**
 * 视频通话中“云通接”，AR空间的界面，目前无内容，只有后退上标题栏
 *
 */
public class DevelopingActivity extends BasePhoneActivity {

    private ImageView backButton;
    private TextView titleView;
    private String from;
    private ImageView typeImageView;

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_developing;
    }

    @Override
    public void beforeInitView() {
        Intent intent = getIntent();
        // Whenever an intent exists, the "video_talk" default is overwritten, and it becomes null
        // if the extra is absent; then neither branch in initView matches and the layout's own
        // title and image stay.
        from = "video_talk";
        if (intent != null) {
            from = intent.getStringExtra("from");
        }
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.tv_center_title);
        backButton = (ImageView) findViewById(R.id.btn_back);
        typeImageView = (ImageView) findViewById(R.id.type_classify);
        // Only "cloud_connect" and "video_ar" change the title and image; any other value leaves
        // the layout defaults.
        if ("cloud_connect".equals(from)) {
            titleView.setText(getString(R.string.video_call_text2));
            typeImageView.setImageResource(R.drawable.videocall_pic_connect);
        } else if ("video_ar".equals(from)) {
            titleView.setText(getString(R.string.video_call_text3));
            typeImageView.setImageResource(R.drawable.videocall_pic_ar);
        }
        adjustSystemBarHeight();
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClickEvent(View v) {

    }

    private void adjustSystemBarHeight()
    {
        View view = findViewById(R.id.layout_system_bar);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_system_bar);
        // From API 19 on, the bar placeholder is shown at the system bar's height; older versions
        // keep the layout's setting.
        if (Build.VERSION.SDK_INT >= 19) {
            layout.setVisibility(View.VISIBLE);
            int height = CommonUtil.getSystemBarHeight();
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            ((LinearLayout.LayoutParams) params).height = height;
            layout.setLayoutParams(params);
        }
    }
}
