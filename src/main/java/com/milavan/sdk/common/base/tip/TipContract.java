/*
 * Declares the view and presenter pair for a tip element: the presenter's getPickOrderTips loads
 * tips, and the view gives the host Activity and sets or reads the tip's text, visibility and
 * click listener.
 */
package com.milavan.sdk.common.base.tip;

import android.app.Activity;

import com.milavan.sdk.common.BasePresenter;
import com.milavan.sdk.common.BaseView;
import com.taobao.verify.Verifier;

public interface TipContract {
    /**
     * The condition is always true, so this always holds String.class; Verifier appears only in
     * the branch that is never taken.
     */
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    interface View extends BaseView<Presenter> {
        Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

        Activity getActivity();

        // set tip visibility
        void setTipVisibility(int visibility);

        // get tip visibility
        int getTipVisibility();

        // set tip text
        void setTip(String text);

        // set tip onclick
        void setTipOnClickListener(android.view.View.OnClickListener onClickListener);
    }

    interface Presenter extends BasePresenter {
        Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

        // get tip
        void getPickOrderTips();
    }
}
