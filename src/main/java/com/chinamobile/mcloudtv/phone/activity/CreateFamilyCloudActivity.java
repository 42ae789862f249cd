/*
 * Screen where the user enters a name and has the presenter create a family cloud; the presenter
 * answers through the CreateFamilyCloudView callbacks. The presenter is created in beforeInitView,
 * views are looked up in initView and wired in bindListener, and a tap on the create button sends
 * the request. The name that was sent is kept in a field, because the success callback takes only
 * the cloud id from the response. It then builds the FamilyCloud locally from that id, the kept
 * name and the current account info.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog;
import com.chinamobile.mcloudtv.phone.fragment.AlbumFragment;
import com.chinamobile.mcloudtv.phone.presenter.createFamilyCloudPresenter;
import com.chinamobile.mcloudtv.phone.view.CreateFamilyCloudView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;

/**
 * Creates a new family cloud with the name typed in (the default family name when left empty).
 * On success the new cloud becomes the current one and the screen closes with RESULT_OK, so the
 * home and family list refresh; at the account's limit the limit screen is shown instead.
 */
public class CreateFamilyCloudActivity extends BasePhoneActivity implements CreateFamilyCloudView {

    private createFamilyCloudPresenter presenter;
    private AlbumLoadingView loadingView;
    private EditText nameEdit;
    private View createButton;
    /**
     * Set on each create tap and read back in createFamilyCloudSuccess as both the cloud's name
     * and its nickname.
     */
    private String familyName;

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_create_family_cloud;
    }

    @Override
    public void beforeInitView() {
        presenter = new createFamilyCloudPresenter(this, this);
    }

    @Override
    public void initView() {
        loadingView = new AlbumLoadingView(this);
        nameEdit = (EditText) findViewById(R.id.create_family_cloud_name);
        createButton = findViewById(R.id.create_family_cloud_btn);
    }

    @Override
    public void bindListener() {
        ((TopTitleBar) findViewById(R.id.create_family_cloud_title_bar)).setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        createButton.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.create_family_cloud_btn) {
            // Trimmed first, so a name of only spaces becomes empty and falls back to the default.
            // Example: "  " becomes "", which becomes family_name_default.
            familyName = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(familyName)) {
                familyName = getString(R.string.family_name_default);
            }
            presenter.createFamilyCloud(familyName);
        }
    }

    @Override
    public void createFamilyCloudSuccess(CreateFamilyCloudRsp data) {
        FamilyCloud cloud = new FamilyCloud();
        // Only the id comes from the response; the name and nickname both reuse the name that was
        // sent.
        cloud.setCloudID(data.getCloudID());
        cloud.setCloudName(familyName);
        cloud.setCloudNickName(familyName);
        cloud.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        // Stored before setResult and finish, so the screen that handles RESULT_OK already finds
        // the new cloud.
        CommonUtil.setFamilyCloud(cloud);
        // Sets a static flag on AlbumFragment, shared by all of its instances, before this screen
        // closes.
        AlbumFragment.isFresh = true;
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void createFamilyCloudReachedLimit() {
        // This screen is not finished, so it stays open under the limit screen; the three extras
        // are string resources passed by key.
        Intent intent = new Intent(this, CreateFanilyCloudLimitDialog.class);
        intent.putExtra("title", getString(R.string.create_family_limit_text1));
        intent.putExtra("content1", getString(R.string.create_family_limit_text2));
        intent.putExtra("toOpenVip", getString(R.string.create_family_limit_text5));
        startActivity(intent);
    }

    @Override
    public void showLoadView() {
        // Keeping the button disabled while loading stops repeated taps from sending further
        // create requests; hideLoadingView enables it again.
        createButton.setEnabled(false);
        loadingView.showLoading(getString(R.string.create_family_cloud_creating));
    }

    @Override
    public void hideLoadingView() {
        createButton.setEnabled(true);
        loadingView.hideLoading();
    }

    @Override
    public void showNotNetView() {
        // Shows only the network error text; the button and the loading view are left as they are.
        MessageHelper.showInfo(this, getString(R.string.net_error));
    }
}
