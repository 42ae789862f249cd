/*
 * Splits fragment setup into two steps. onAttach stores the context, and onCreateView inflates
 * getLayoutId and keeps the result. onViewCreated then calls initEventAndData, by which time mView
 * is set.
 */
package com.peltetec.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragments without a presenter: mView is the inflated layout, initEventAndData runs once it
 * exists.
 */
public abstract class SimpleBaseFragment extends Fragment {

    protected View mView;
    /**
     * This is not cleared on detach, so it keeps the last attached context.
     */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself.
        mView = inflater.inflate(getLayoutId(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEventAndData();
    }

    protected abstract int getLayoutId();

    protected abstract void initEventAndData();
}
