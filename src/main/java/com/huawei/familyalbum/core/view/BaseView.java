/*
 * Generic marker interface for views; it declares no methods.
 */
package com.huawei.familyalbum.core.view;

public interface BaseView<T> {
}
