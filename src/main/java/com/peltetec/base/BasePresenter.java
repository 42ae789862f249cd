/*
 * Contract for presenters bound to a BaseView: attachView links the view and detachView releases
 * it.
 */
package com.peltetec.base;

public interface BasePresenter<T extends BaseView> {
    void attachView(T view);

    void detachView();
}
