/*
 * Declares the move outcome callbacks; only the failure callback carries a message.
 */
package com.milavan.station.ui.iview;

public interface IMovePackageView extends  IView{

    void onMovePackageSuccess();

    void onMovePackageFailed(String message);

    @Override
    void showProgressMask(boolean flag);
}
