/*
 * Routes each Handler message to a subclass together with its weakly held target, and drops
 * messages once that target has been collected.
 */
package com.chinamobile.mcloudtv.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class BaseHandler<T> extends Handler {

    protected WeakReference<T> mReference;


    /**
     * The target is held weakly, so queued messages do not keep it reachable.
     */
    public BaseHandler(T reference) {
        mReference = new WeakReference<>(reference);
    }

    @Override
    public void handleMessage(Message msg) {
        if (mReference.get() != null) {
            handleMessage(mReference.get(), msg);
        }
    }

    protected abstract void handleMessage(T reference, Message msg);
}
