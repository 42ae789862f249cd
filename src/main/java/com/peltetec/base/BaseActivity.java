/*
 * Base for screens paired with a presenter. onCreate builds the presenter by reflection and
 * attaches this screen as its view, then SimpleBaseActivity sets the layout and calls
 * initEventAndData. The screen also serves as BaseView, with one reused progress dialog and toast
 * errors. onDestroy hides the dialog and then detaches the presenter.
 */
package com.peltetec.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import java.lang.reflect.ParameterizedType;

/**
 * Screens with a presenter. The presenter class is the type argument the subclass gives (e.g.
 * BaseActivity&lt;TaskPresenter&gt;); it is created and attached before initEventAndData runs.
 */
public abstract class BaseActivity<T extends BasePresenter> extends SimpleBaseActivity implements BaseView {

    protected T mPresenter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before super.onCreate, because that call runs initEventAndData, which may
        // already use mPresenter.
        mPresenter = createPresenter(getClass());
        mPresenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The dialog is hidden first so a dialog still showing is not left on a destroyed screen.
        hideProgress();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Instantiates the presenter named by the first type argument of the subclass's superclass.
     */
    @SuppressWarnings("unchecked")
    static <P> P createPresenter(Class<?> cls) {
        try {
            // This reads the generic superclass of the concrete class, so the screen must extend
            // BaseActivity directly with a concrete presenter class that has a no-argument
            // constructor. Any failed cast or construction is rethrown as IllegalStateException
            // naming the screen class.
            Class<?> type = (Class<?>) ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[0];
            return (P) type.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create presenter of " + cls.getName(), e);
        }
    }

    @Override
    public void showProgress(String text) {
        // A screen that is closing shows no dialog.
        if (isFinishing()) {
            return;
        }
        // The dialog is built once and reused, so later calls only change its text and show it
        // again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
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
        // mContext is this activity, set in SimpleBaseActivity.onCreate.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
