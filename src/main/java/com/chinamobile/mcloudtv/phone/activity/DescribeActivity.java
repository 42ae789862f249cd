/*
 * Edits an upload description held in the shared static CommonUtil.uploadDesc and, on save, sends
 * it through SelectAlbumApplyPresenter for a content check. afterInitView keeps the starting text
 * in originalDesc, and every edit is then written straight back to CommonUtil.uploadDesc. The back
 * key, a confirmed discard and a failed check all restore that snapshot. The presenter reports
 * back through contentReViewSuc or contentReviewFail and drives the loading view through the
 * SelectAlbumApplyView methods.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.presenter.SelectAlbumApplyPresenter;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.view.SelectAlbumApplyView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;

public class DescribeActivity extends BasePhoneActivity implements SelectAlbumApplyView
{
    @BindView(R.id.tv_select_album_title)
    TextView mTvTitle;
    @BindView(R.id.left_icon_iv)
    ImageView mLeftIconIv;
    @BindView(R.id.right_icon_iv)
    TextView mRightIconIv;
    @BindView(R.id.act_apply_upload_desc)
    EditText mDescEt;
    @BindView(R.id.counter)
    TextView mCounterTv;

    /**
     * Value of CommonUtil.uploadDesc when the screen opened; edits are detected by comparing
     * against it and undone by writing it back.
     */
    private String originalDesc;
    /**
     * True when the screen opened with no description; in that case save stays disabled while the
     * field is empty.
     */
    private boolean descWasEmpty=false;
    private SelectAlbumApplyPresenter presenter;
    private AlbumLoadingView loadingView;

    @Override public int getContentLayout()
    {
        return R.layout.activity_describle;
    }

    @Override public void beforeInitView()
    {
        adjustSystemBarHeight();
    }

    @Override public void initView()
    {
        if (TextUtils.isEmpty(CommonUtil.uploadDesc))
        {
            descWasEmpty=true;
            mRightIconIv.setEnabled(false);
        }
        loadingView = new AlbumLoadingView(this);
    }

    @Override public void afterInitView()
    {
        originalDesc=CommonUtil.uploadDesc;
        presenter = new SelectAlbumApplyPresenter(this, this);
        // The watcher is registered before the setText below, so loading an existing description
        // also fills the counter and enables save.
        mDescEt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Any edit enables save first; the check below may disable it again.
                if (!mRightIconIv.isEnabled())
                {
                    mRightIconIv.setEnabled(true);
                }

                // 原 描述为空时，当内容为空即禁止保存按钮
                if (descWasEmpty && TextUtils.isEmpty(s.toString())) {
                    mRightIconIv.setEnabled(false);
                }
                
                // Shows the current length against 80, so 12 characters gives "12/80".
                mCounterTv.setText(s.length() + "/80");
                // Copies every edit into the shared field, so CommonUtil.uploadDesc holds unsaved
                // text until an exit path restores originalDesc.
                CommonUtil.uploadDesc = s.toString();
            }
        });

        if (!TextUtils.isEmpty(CommonUtil.uploadDesc))
        {
            mDescEt.setText(CommonUtil.uploadDesc);
            mDescEt.setSelection(CommonUtil.uploadDesc.length());
        }
    }

    @Override public void bindListener()
    {
        mLeftIconIv.setOnClickListener(this);
        mRightIconIv.setOnClickListener(this);

    }

    /**
     * 适配系统栏
     */
    private void adjustSystemBarHeight()
    {
        View view = findViewById(R.id.layout_system_bar);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_system_bar);
        // From API 19 on the bar is shown and sized to CommonUtil.getSystemBarHeight(); older
        // versions keep the layout's own state.
        if (Build.VERSION.SDK_INT >= 19)
        {
            layout.setVisibility(View.VISIBLE);
            int height = CommonUtil.getSystemBarHeight();
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            ((LinearLayout.LayoutParams) params).height = height;
            layout.setLayoutParams(params);
        }
    }

    @Override public void onClickEvent(View v)
    {
        switch (v.getId())
        {
            case R.id.left_icon_iv: //退出描述回退按钮
            {
                mDescEt.clearFocus();
                CommonUtil.closeKeybord(this);

                // 如果描述有改动，退出时要询问，然后再回到上一级页面
                if (TextUtils.equals(originalDesc, CommonUtil.uploadDesc)) {
                    finish();
                }else{
                    DialogUtil.createOkAndCancelDialog(this, R.string.decrible_str, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Confirming the dialog discards the edit by restoring the snapshot
                            // before leaving.
                            CommonUtil.uploadDesc = originalDesc;
                            finish();
                        }
                    }).show();
                }
                break;
            }

            case R.id.right_icon_iv: //提交描述
            {
                // With save disabled on an empty field when the original was empty, this branch
                // runs only after an existing description was cleared; it finishes without a
                // check, and CommonUtil.uploadDesc keeps the empty text the watcher wrote.
                if (TextUtils.isEmpty(mDescEt.getText().toString()))
                {
                    finish();
                }
                else
                {
                    submitDescription();
                }

                break;
            }

            default:
                break;
        }
    }

    private boolean isEmpty()
    {
        return TextUtils.isEmpty(mDescEt.getText().toString().trim());
    }

    @Override
    public void contentReViewSuc(boolean isSuccess)
    {
        loadingView.hideLoading();
        Intent data = new Intent();
        // The trimmed text is returned under "describle", while CommonUtil.uploadDesc keeps the
        // untrimmed edit.
        data.putExtra("describle", mDescEt.getText().toString().trim());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void contentReviewFail(boolean isFail)
    {
        loadingView.hideLoading();
        // A failed check throws away the edit and leaves without setting a result.
        CommonUtil.uploadDesc = originalDesc;
        finish();
    }

    @Override
    public void onBackPressed()
    {
        // The system back key always discards edits, without the prompt that the title bar's back
        // icon shows.
        CommonUtil.uploadDesc = originalDesc;
        super.onBackPressed();
    }

    @Override
    public void showLoadingView()
    {
        loadingView.showLoading(getString(R.string.tip_wait_loading));
    }

    @Override
    public void hideLoadingView()
    {
        loadingView.hideLoading();
    }

    private void submitDescription() {
        presenter.contentReView(mDescEt.getText().toString().trim(), false);
    }
}
