package com.chinamobile.mcloudtv.phone.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;


import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.ButterKnife;

/**
 * Root of the phone screens. onCreate sets the layout the subclass names and then runs
 * binds the @BindView fields, then beforeInitView, initView, afterInitView and bindListener in that order (a listener may need what afterInitView made). Clicks on views that
 * use this activity as listener reach onClickEvent.
 */
public abstract class BasePhoneFatherActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because ButterKnife looks the views up in it.
        setContentView(getContentLayout());
        ButterKnife.bind(this);
        // The hooks run after binding, so the @BindView fields are already set when they run.
        beforeInitView();
        initView();
        afterInitView();
        bindListener();
    }

    /** Screens with @Subscribe methods receive events while they live, unless they registered themselves. */
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again after every stop. The check keeps a screen that is already
        // registered, by itself or here, from being registered twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            // getMethods sees only public methods, inherited ones included. Screens with no
            // @Subscribe method are never registered, because EventBus refuses those.
            for (Method m : getClass().getMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    EventBus.getDefault().register(this);
                    // One register call covers all of the screen's subscriber methods.
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public abstract int getContentLayout();

    public abstract void beforeInitView();

    public abstract void initView();

    public abstract void bindListener();

    public abstract void afterInitView();

    /**
     * Does nothing by default; screens override it to handle their clicks.
     */
    public void onClickEvent(View v) {
    }

    // No tap filter here: screens call CommonUtil.isFastClick inside onClickEvent where they want one.
    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    /** Starts cls with the extras, then finishes toFinish when one is given. */
    public void goNext(Class<?> cls, Bundle extras, Activity toFinish) {
        // Starts the new screen before finishing toFinish, which may be this screen.
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        if (toFinish != null) {
            toFinish.finish();
        }
    }
}
