/*
 * MTOP data object carrying a withdrawable balance twice, as a long and as a preformatted String;
 * the two are set independently, so nothing here keeps them in step.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WalletBalanceModel implements IMTOPDataObject {
    private long totalWithdrawBalance;
    private String totalWithdrawBalanceStr;

    public long getTotalWithdrawBalance() {
        return this.totalWithdrawBalance;
    }

    public String getTotalWithdrawBalanceStr() {
        return this.totalWithdrawBalanceStr;
    }

    public void setTotalWithdrawBalance(long totalWithdrawBalance) {
        this.totalWithdrawBalance = totalWithdrawBalance;
    }

    public void setTotalWithdrawBalanceStr(String totalWithdrawBalanceStr) {
        this.totalWithdrawBalanceStr = totalWithdrawBalanceStr;
    }
}
