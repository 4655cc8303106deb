/*
 * Supplies the community settings for the shared order-lookup presenter: a single status value for
 * the plain order query, and the same page to open whichever of the two query paths finds orders.
 */
package com.milavan.station.ui.presenter;

import com.taobao.verify.Verifier;

public class MainCommunityPresenter extends MainFragmentPresenter {

    public MainCommunityPresenter() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    protected int[] getQueryStatuses() {
        return new int[]{
                3
        };
    }

    @Override
    protected String getQueryNavUrl() {
        // Both navigation getters return this same target, so the result screen does not depend on
        // which API answered.
        return "http://station.example/query_order_and_pick_up";
    }

    @Override
    protected String getComQueryNavUrl() {
        return "http://station.example/query_order_and_pick_up";
    }
}
