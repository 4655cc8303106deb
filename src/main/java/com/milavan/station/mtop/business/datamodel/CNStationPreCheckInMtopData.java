/*
 * MTOP response data carrying total and successful order counts, a success flag and a
 * balance-insufficient flag, each read and written through getters and setters.
 */
package com.milavan.station.mtop.business.datamodel;

import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CNStationPreCheckInMtopData implements IMTOPDataObject {

    /**
     * The Integer counts and the Boolean success flag are null until set, so callers that unbox
     * them must check for null first.
     */
    private Integer totalOrderCount;

    private Integer successOrderCount;

    private Boolean isSucess;

    private boolean isBalanceInsufficient;

    public CNStationPreCheckInMtopData() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public Integer getTotalOrderCount() {
        return totalOrderCount;
    }

    public void setTotalOrderCount(Integer totalOrderCount) {
        this.totalOrderCount = totalOrderCount;
    }

    public Integer getSuccessOrderCount() {
        return successOrderCount;
    }

    public void setSuccessOrderCount(Integer successOrderCount) {
        this.successOrderCount = successOrderCount;
    }

    public Boolean getSucess() {
        return isSucess;
    }

    public void setSucess(Boolean sucess) {
        isSucess = sucess;
    }

    public boolean getBalanceInsufficient() {
        return isBalanceInsufficient;
    }

    /**
     * The Boolean argument is unboxed into a primitive field, so passing null throws
     * NullPointerException; the getter returns false until a value is set.
     */
    public void setBalanceInsufficient(Boolean balanceInsufficient) {
        isBalanceInsufficient = balanceInsufficient;
    }


}
