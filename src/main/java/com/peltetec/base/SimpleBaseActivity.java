/*
 * Fixes the order of screen setup: the framework onCreate runs first, then mContext is set, then
 * the layout from getLayout, and only then initEventAndData with the saved state.
 */
package com.peltetec.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Screens without a presenter: sets the layout and hands over to initEventAndData.
 */
public abstract class SimpleBaseActivity extends AppCompatActivity {

    protected Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set before initEventAndData so subclass setup can already use it.
        mContext = this;
        setContentView(getLayout());
        initEventAndData(savedInstanceState);
    }

    protected abstract int getLayout();

    protected abstract void initEventAndData(Bundle savedInstanceState);
}
