/*
 * Stores a Result of WalletBalanceModel as the payload of a BaseOutDo response, written by setData
 * and read back by the overridden getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.WalletBalanceModel;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationGetWalletTotalBalanceResponse extends BaseOutDo {

    /**
     * Result<WalletBalanceModel>
     **/
    private Result<WalletBalanceModel> data;

    public void setData(Result<WalletBalanceModel> data) {
        this.data = data;
    }

    /**
     * Result<WalletBalanceModel>
     **/
    @Override
    public Result<WalletBalanceModel> getData() {
        // Returns the exact reference setData received, and null before any set.
        return this.data;
    }

}
