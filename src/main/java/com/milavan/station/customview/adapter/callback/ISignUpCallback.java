/*
 * Delivers results of sign-up queries, each as a DTO or flag plus the context of its request. That
 * context is the type string, the label name with its add or delete flag, or the bar code, so the
 * implementer can match a reply to what it asked for.
 */
package com.milavan.station.customview.adapter.callback;

import com.milavan.station.mtop.business.datamodel.SendHomeSignUpByInstanceIdListResultDTO;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpCommonResultDTO;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpResultDTO;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpTypeGroupDTO;

import java.util.List;

public interface ISignUpCallback {
    public void onGetSignUpResult(SendHomeSignUpResultDTO result, String errorMsg);
    public void onGetSignUpType(List<SendHomeSignUpTypeGroupDTO> typeGroupDTO, String type);
    /**
     * ret is a raw string result, and isAdd tells whether labelName was being added or deleted.
     */
    public void onAddOrDeleteSignUpLabel(String ret, boolean isAdd, String labelName, String errorMsg);
    public void onGetSignUpCommonResult(SendHomeSignUpCommonResultDTO result, String barCode, String errorMsg);
    public void onGetSignUpByInstanceIdResult(SendHomeSignUpByInstanceIdListResultDTO result, String errorMsg);
    public void onGetCheckSignUpWhiteResult(boolean isSuc, String errorMsg);

}
