/*
 * Supplies the loader that ListRecyclerViewAdapter uses for all its page requests.
 */
package com.milavan.sdk.common.base.adapter;

public interface NetworkDataSource<P extends NetworkLoader> {
    public P getNetworkLoader();
}
