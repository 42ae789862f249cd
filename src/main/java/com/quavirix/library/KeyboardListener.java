/*
 * Declares two callbacks with no arguments and no return value, one for showing and one for hiding
 * the keyboard.
 */
package com.quavirix.library;

/**
 * 此接口为所需实现的类，处理自定义键盘和输入框的交互<br>
 */
public interface KeyboardListener {

	void onShowKeyboard();

	void onHideKeyboard();
}
