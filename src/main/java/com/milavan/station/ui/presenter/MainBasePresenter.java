package com.milavan.station.ui.presenter;

/**
 * Home query of the basic client version: orders waiting for pick-up, shown on the order query
 * pages.
 */
public class MainBasePresenter extends MainFragmentPresenter {

    /**
     * Single status code (waiting for pick-up), as on the community client; the base class ignores
     * it for professional and school channels.
     */
    @Override
    protected int[] getQueryStatuses() {
        return new int[]{
                3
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
