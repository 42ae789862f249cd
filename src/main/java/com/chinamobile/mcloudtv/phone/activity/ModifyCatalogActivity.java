/*
 * Lets a user rename or delete one folder, identified by the catalog_id and catalog_name extras,
 * through ModifyCatalogPresenter. A rename goes through the shared name-editor activity; its
 * result triggers the presenter request, and the success callback shows the new name and leaves
 * via onBackPressed, which returns RESULT_OK with the name. Deletion asks for confirmation first
 * and, on success, returns RESULT_CODE_DELETED_CATALOG and finishes. The nameChanged flag links
 * these steps: only a confirmed rename makes back navigation report a result.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.ModifyCatalogContract;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.presenter.ModifyCatalogPresenter;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;

public class ModifyCatalogActivity extends BasePhoneActivity implements ModifyCatalogContract.view {
    private ModifyCatalogPresenter presenter;

    private String catalogId;
    private String catalogName;
    private String rootCatalogId;
    /**
     * True only after a confirmed rename; reset when a new request starts and when it fails.
     */
    private boolean nameChanged;
    private final int modifyNameRequestCode = 110;
    /**
     * Result code for a deleted folder, distinct from the RESULT_OK sent after a rename.
     */
    public final static int RESULT_CODE_DELETED_CATALOG = 111;

    private TopTitleBar titleBar;
    private RelativeLayout catalogNameRl;
    private TextView tvCatalogName;
    private TextView deleteCatalogTv;

    @Override
    public int getContentLayout() {
        return R.layout.activity_modify_catalog;
    }

    @Override
    public void beforeInitView() {
        presenter = new ModifyCatalogPresenter(this, this);
        catalogId = getIntent().getStringExtra("catalog_id");
        catalogName = getIntent().getStringExtra("catalog_name");
        rootCatalogId = getIntent().getStringExtra("root_catalog_id");
        nameChanged = false;
    }

    @Override
    public void initView() {
        catalogNameRl = (RelativeLayout) findViewById(R.id.rl_catalog_name);
        tvCatalogName = (TextView) findViewById(R.id.tv_catalog_name);
        deleteCatalogTv = (TextView) findViewById(R.id.tv_delete_catalog);
        titleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
    }

    @Override
    public void afterInitView() {
        tvCatalogName.setText(catalogName);
    }

    @Override
    public void bindListener() {
        catalogNameRl.setOnClickListener(this);
        deleteCatalogTv.setOnClickListener(this);
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title back button goes through onBackPressed so the rename result is set on
                // this path too.
                onBackPressed();
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {

            case R.id.tv_delete_catalog: {// 删除文件夹

                // The presenter deletes only after the positive button.
                DialogUtil.createOkAndCancelDialog(this, R.string.delete_catalog_title, R.string.delete_catalog_msg,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.deleteCatalog(catalogId);
                            }
                        }).show();
            }
            break;

            case R.id.rl_catalog_name: {// 修改文件夹名称

                Intent modifyNameIntent = new Intent();
                modifyNameIntent.setClass(this, ModifyPhotoNameActivity.class);
                modifyNameIntent.putExtra("modify_activity_title", getResources().getString(R.string.modify_dir_name));
                modifyNameIntent.putExtra("modify_activity_name", catalogName);
                modifyNameIntent.putExtra("modify_error_hint", "文件夹名称不能使用特殊字符");
                // Folder names are limited to 10 characters, and no minimum-length extra is sent.
                modifyNameIntent.putExtra("modify_activity_max_length", 10);
                startActivityForResult(modifyNameIntent, modifyNameRequestCode);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor returns here with no request and no state change.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case modifyNameRequestCode:
                nameChanged = false;
                // The literal key matches MODIFY_PHOTO_NAME_KEY used by the album screen;
                // catalogName takes the new name before the server confirms it.
                catalogName = data.getStringExtra("modify_photo_name_key");
                presenter.modifyCatalogName(catalogName, catalogId);
                break;
        }
    }

    @Override
    public void modifyCatalogNameSuccess() {
        MessageHelper.showInfo(this,"修改文件夹成功", Toast.LENGTH_SHORT);
        tvCatalogName.setText(catalogName);
        nameChanged = true;
        // Leaving through onBackPressed returns RESULT_OK with the new name, since nameChanged is
        // now true.
        onBackPressed();
    }

    @Override
    public void modifyCatalogNameFail(String msg) {

        // "networkFail" is the presenter's marker for a network failure; one server code gets the
        // sensitive-word toast, and every other code gets a generic failure message.
        if ("networkFail".equals(msg)) {
            MessageHelper.showInfo(this,"网络错误",Toast.LENGTH_LONG);
        } else if ("1809012000".equals(msg)) {
            CustomToast.show(this, R.string.create_photo_album_input_content_contain_sensitive_word_please_retry, R.drawable.filemusic_ic_downloadfailed);
        } else {
            MessageHelper.showInfo(this,"修改文件夹失败",Toast.LENGTH_LONG);
        }
        // catalogName still holds the rejected name, but with nameChanged false, back navigation
        // sends no result.
        nameChanged = false;
    }

    @Override
    public void deleteCatalogSuccess() {
        MessageHelper.showInfo(this,"删除文件夹成功", Toast.LENGTH_SHORT);
        setResult(RESULT_CODE_DELETED_CATALOG);
        finish();
    }

    @Override
    public void deleteCatalogFail(String msg) {
        if ("networkFail".equals(msg)) {
            MessageHelper.showInfo(this,"网络错误",Toast.LENGTH_LONG);
        } else {
            MessageHelper.showInfo(this,"删除文件夹失败",Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onBackPressed() {
        // The name extra is always attached, but the result is set only after a confirmed rename;
        // otherwise the caller gets the activity's default canceled result.
        Intent intent = new Intent();
        intent.putExtra("catalog_name", catalogName);
        if (nameChanged) {
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

}
