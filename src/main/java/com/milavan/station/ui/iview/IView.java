/*
 * Base contract for the view interfaces that extend it: a progress mask, and toasts given either
 * as text or as a resource id.
 */
package com.milavan.station.ui.iview;

public interface IView {

    void showProgressMask(boolean show);

    void showToast(String content);

    void showToast(int resourceId);


}
