package com.peltetec.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the view while attached and every subscription made through addSubscribe; detaching
 * disposes them so no callback reaches a closed screen.
 */
public class RxPresenter<T extends BaseView> implements BasePresenter<T> {

    protected T mView;
    protected CompositeDisposable mCompositeDisposable;

    protected void addSubscribe(Disposable subscription) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(subscription);
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        if (mCompositeDisposable != null) {
            // clear() disposes the subscriptions but keeps the container usable. dispose() would
            // make later additions be disposed at once.
            mCompositeDisposable.clear();
        }
        // Callbacks arriving after detach find mView null and must check for it.
        this.mView = null;
    }
}
