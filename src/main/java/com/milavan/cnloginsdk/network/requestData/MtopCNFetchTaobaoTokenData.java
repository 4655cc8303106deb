/*
 * Has no fields of its own; only the inherited API_NAME, set in the constructor, tells it apart.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request data of mtop.milavan.cboss.cnaccount.fetch.taobao.token.
 */
public class MtopCNFetchTaobaoTokenData extends MtopCNBaseData implements IMTOPDataObject {


    public MtopCNFetchTaobaoTokenData() {
        API_NAME = "mtop.milavan.cboss.cnaccount.fetch.taobao.token";
    }
}
