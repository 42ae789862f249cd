/*
 * Presenter marker interface bound to a BaseView type; it declares no methods.
 */
package com.huawei.familyalbum.core.presenter;

import com.huawei.familyalbum.core.view.BaseView;

public interface BasePresenter<T extends BaseView> {
}
