package com.alipay.mobile.nebula.callback;

/**
 * 输入框
 *
 */
public interface H5InputOperater {
	/**
	 * 调整视图大小,作用：收起虚拟键盘
	 */
	void resizeAndHideKeyboard();
}
