/*
 * Declares a feedback submit that takes a description, with its success and failure callbacks.
 */
package com.milavan.station.ui.iview;

public interface IFeadBackView extends IView {
    void doFeedBack(String description);

    void onSubmitFeedBackSuccess();

    void onSubmitFeedBackFail();
}
