/*
 * Contract that a presenter drives: show progress with or without text, hide it, and show errors.
 */
package com.peltetec.base;

public interface BaseView {
    void showProgress(String text);

    void showProgress();

    void hideProgress();

    void showError(String msg);
}
