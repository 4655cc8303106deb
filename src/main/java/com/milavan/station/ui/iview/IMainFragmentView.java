package com.milavan.station.ui.iview;

import com.taobao.verify.Verifier;

public interface IMainFragmentView extends IView {
    // Reference to Verifier, never taken at runtime.
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    /**
     * Sole addition to IView: navigate to the given url.
     */
    void nav(String url);

    /**
     * Number of complaint work orders waiting for the station; views without a complaint entry
     * ignore it.
     */
    default void updateComplainCount(int count) {
    }
}
