/*
 * Base for fragments paired with a presenter. It reuses BaseActivity's reflection, so the fragment
 * class must extend BaseFragment directly with a concrete presenter type. The presenter is
 * attached in onCreate, and onDestroy hides the progress dialog before detaching it.
 */
package com.peltetec.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Fragments with a presenter, created from the subclass's type argument as in BaseActivity.
 */
public abstract class BaseFragment<T extends BasePresenter> extends SimpleBaseFragment implements BaseView {

    protected T mPresenter;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate but still ahead of onCreateView and onViewCreated, so
        // initEventAndData sees a ready presenter.
        mPresenter = BaseActivity.createPresenter(getClass());
        mPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        hideProgress();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showProgress(String text) {
        // A detached fragment has no activity to host the dialog, so the call is skipped.
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(text);
        progressDialog.show();
    }

    @Override
    public void showProgress() {
        showProgress("加载中...");
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showError(String msg) {
        // mContext is set in onAttach, so it is null before the fragment is first attached.
        if (mContext != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
