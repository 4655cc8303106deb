/*
 * Base screen contract: toasts by resource ID or by text, and a progress mask toggle.
 */
package com.milavan.station.common_business.widget.iview;

public interface IView {

    void showToast(int resId);

    void showToast(String text);

    void showProgressMask(boolean visibility);
}
