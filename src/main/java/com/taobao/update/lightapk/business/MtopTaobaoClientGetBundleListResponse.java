/*
 * Mtop output wrapper that MtopConvert fills from the reply JSON; its data field holds the bundle
 * list payload that BundleListFetcher returns.
 */
package com.taobao.update.lightapk.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoClientGetBundleListResponse extends BaseOutDo{

    private MtopTaobaoClientGetBundleListResponseData data;

    @Override
    public MtopTaobaoClientGetBundleListResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoClientGetBundleListResponseData data) {
        this.data = data;
    }

}
