/*
 * Pairs the view and presenter for the guide's closing screen; the presenter delivers a reward tip
 * through onTipReceived.
 */
package com.milavan.sdk.taking.guide;

import com.milavan.sdk.common.BasePresenter;
import com.milavan.sdk.common.BaseView;

public interface GuideDoneContract {
    public interface View extends BaseView<Presenter> {
        void onTipReceived(String tip);
    }

    public interface Presenter extends BasePresenter {

    }
}
