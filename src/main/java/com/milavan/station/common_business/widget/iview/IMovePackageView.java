/*
 * View contract for moving a package, with a progress mask toggle, a success callback, and a
 * failure callback carrying a message.
 */
package com.milavan.station.common_business.widget.iview;

public interface IMovePackageView extends IView {

    void showProgressMask(boolean show);

    /**移货成功*/
    void onMovePackageSuccess();

    void onMovePackageFailed(String errorMsg);

}
