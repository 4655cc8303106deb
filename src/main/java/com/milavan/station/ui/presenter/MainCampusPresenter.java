/*
 * Supplies the campus settings for the shared order-lookup presenter: a four-value status array
 * for the plain order query, and a separate page to open for each of the two query paths when
 * orders are found.
 */
package com.milavan.station.ui.presenter;

import com.taobao.verify.Verifier;

public class MainCampusPresenter extends MainFragmentPresenter {

    public MainCampusPresenter() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    protected int[] getQueryStatuses() {
        // These values are passed to the plain query only; professional and school stations use
        // fixed statuses instead.
        return new int[]{
                3, -4,
                4, -6
        };
    }

    @Override
    protected String getQueryNavUrl() {
        return "http://station.example/query_order";
    }

    @Override
    protected String getComQueryNavUrl() {
        return "http://station.example/com_query_order";
    }
}
