/*
 * Confirms a login for the session identified by the GUID passed in the starting Intent.
 * beforeInitView reads the GUID and two source extras and builds the presenter, initView looks up
 * the views, and bindListener relies on both being found. Tapping confirm sends the GUID to the
 * presenter, which answers through onLoginSuccess or showToast.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloudmobile2.album.R;
import com.chinamobile.mcloudtv.util.ToastUtils;
import com.chinamobile.mcloudtv.phone.contract.ScanLoginContract;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.presenter.ScanLoginPresenter;

public class ScanActivity extends BasePhoneActivity implements ScanLoginContract.ScanLoginView{

    private TopTitleBar titleBar;
    private TextView confirmButton;
    private String guid;
    private ScanLoginPresenter presenter;
    /**
     * 设置view布局样式
     */
    @Override
    public int getContentLayout() {
        return R.layout.activity_scan_qcode;
    }

    /**
     * 初始化数据
     */
    @Override
    public void beforeInitView() {
        // getStringExtra returns null when the extra is absent, and that null is passed to login
        // unchanged.
        guid = getIntent().getStringExtra("GUID");
        String channelSrc = getIntent().getStringExtra("channelSrc");
        String mmSource = getIntent().getStringExtra("mmSource");
        presenter = new ScanLoginPresenter(this, this, channelSrc, mmSource);
    }

    /**
     * 控件初始化
     */
    @Override
    public void initView() {
        confirmButton = (TextView) findViewById(R.id.comfirm_login);
        titleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
    }

    /**
     * 绑定控件数据
     */
    @Override
    public void afterInitView() {

    }

    /**
     * 绑定监听事件
     */
    @Override
    public void bindListener() {
        // Both views register this activity as their click handler.
        confirmButton.setOnClickListener(this);
        titleBar.setLeftClickEvent(this);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            // The left_icon_iv id closes the screen without sending a login request.
            case R.id.left_icon_iv:
                finish();
                break;
            case R.id.comfirm_login:
                ToastUtils.showToast(ScanActivity.this, R.string.logining);
                presenter.login(guid);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginSuccess() {
        ToastUtils.showToast(ScanActivity.this, R.string.login_success);
        // The 2000 ms delay keeps the screen open long enough for the success toast to be seen
        // before finish runs.
        confirmButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    @Override
    public void showToast(String msg) {
        // Messages from the presenter are shown exactly as given.
        ToastUtils.showToast(ScanActivity.this, msg);
    }
}
