/*
 * Result listener in which each method pairs a payload with an error string. The payloads are
 * lists of return operations, mail query records, logistic companies or express relations, an
 * upload success flag, a check-in result, or a reason model. Implementers receive the failure text
 * beside the data and must decide which one applies.
 */
package com.milavan.station.customview.adapter.callback;

import com.milavan.station.common_business.model.MtBCommonCheckInResultData;
import com.milavan.station.foundation.bean.cp.LogisticCompanyInfoData;
import com.milavan.station.foundation.bean.cp.SpayStaExpressRelationDTO;
import com.milavan.station.mtop.business.datamodel.ShamRockMailQueryData;
import com.milavan.station.mtop.business.datamodel.ShamRockReturnOperation;
import com.milavan.station.mtop.business.datamodel.ShanRockResonModel;

import java.util.List;

public interface IShanrockReturnCallback {
    public void onGetReasonOperation(List<ShamRockReturnOperation> reasonOperations, String errorMsg);
    public void onQueryMailNo(List<ShamRockMailQueryData> reasonOperations, String errorMsg);
    public void onQueryCompanyList(List<LogisticCompanyInfoData> companyInfoDatas, String errorMsg);
    public void onExpressList(List<SpayStaExpressRelationDTO> spayStaExpressRelationDTOS, String errorMsg);
    public void onUploadSuccess(boolean isSuccess, String errorMp);
    public void onReturnStation(MtBCommonCheckInResultData result, String errorMsg);
    public void onReasonTypeGet(ShanRockResonModel result, String errorMsg);
    /**
     * The final modifiers bind nothing here, because parameter finality is not part of a method
     * signature; implementations may still reassign these parameters.
     */
    public void createConsult(final boolean isSuccess, final String errorMsg);
}
