/*
 * View contract with feedback submit success and failure callbacks, plus doFeedBack taking the
 * content text.
 */
package com.milavan.station.common_business.widget.iview;

public interface IFeadBackView extends IView {
    void onSubmitFeedBackSuccess();

    void onSubmitFeedBackFail();

    void doFeedBack(String feedBackContent);
}
