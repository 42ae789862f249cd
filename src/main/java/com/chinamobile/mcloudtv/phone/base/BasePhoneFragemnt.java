package com.chinamobile.mcloudtv.phone.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import butterknife.ButterKnife;

/**
 * Base of the phone fragments. onCreateView inflates the layout the subclass names into
 * mRootView, binds the @BindView fields and then runs beforeInitView, initView, afterInitView and bindListener.
 */
public abstract class BasePhoneFragemnt extends Fragment implements View.OnClickListener {

    protected View mRootView;
    protected Activity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set at attach time from the host activity.
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment manager adds the returned view
        // itself.
        mRootView = inflater.inflate(getContentLayout(), container, false);
        // Binds against mRootView before the hooks run, so they see their fields set.
        ButterKnife.bind(this, mRootView);
        beforeInitView();
        initView();
        afterInitView();
        bindListener();
        return mRootView;
    }

    public abstract int getContentLayout();

    public abstract void beforeInitView();

    public abstract void initView();

    public abstract void bindListener();

    public abstract void afterInitView();

    public void onClickEvent(View v) {
    }

    // No tap filter here: fragments call CommonUtil.isFastClick inside onClickEvent where they want one.
    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    public View findViewById(int id) {
        // Returns null until onCreateView has inflated the layout.
        return mRootView == null ? null : mRootView.findViewById(id);
    }
}
