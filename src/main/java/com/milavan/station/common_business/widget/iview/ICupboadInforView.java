/*
 * View contract for a locker dispatch screen, fed with phone tag lookups, station info, locker
 * save and dispatch results, order lookups by mail number, dispatch areas, and company and express
 * choice lists. The company and express lists each pair an update method with a selection callback
 * that passes a code and a display name, and showProgressMask toggles a busy overlay.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.common_business.model.CommonCupboardDispatchData;
import com.milavan.station.common_business.model.CommonWhUserTagDTO;
import com.milavan.station.common_business.model.DispatchAreaModel;
import com.milavan.station.common_business.model.LockerQueryOrderDTO;
import com.milavan.station.common_business.model.LogisticCompanyInfoData;
import com.milavan.station.mtop.business.datamodel.SearchPhoneDTO;
import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;
import com.milavan.station.common_business.model.SpayStaExpressRelationDTO;
import com.milavan.station.common_business.model.StationInfoData;

import java.util.List;

import tb.qz;

public interface ICupboadInforView extends IView {

    void onQueryPhoneTag(String receiverTag);

    void onUpdateStationInfo(StationInfoData infoData);

    void onShowExpressTagUpdate(SpayBalanceCheckResultDTO result);

    void onLockerSave(qz result);

    void onDiapatchRequestSuccess(CommonCupboardDispatchData result);

    void onLocerQueryOrderSuccess(LockerQueryOrderDTO result);

    /**
     * Failure passes only the mail number that was looked up, so the view can tell which lookup
     * failed.
     */
    void onLocerQueryOrderFailed(String mailNo);

    void onDispatchAreaSuccess(List<DispatchAreaModel> areaModelList);

    void searchPhoneListFailed();

    /**
     * Phone search results come in two forms: SearchPhoneDTO lists here and CommonWhUserTagDTO
     * lists in searchNewPhoneListSuccess, while searchPhoneListFailed carries no payload.
     */
    public void searchPhoneListSuccess(List<SearchPhoneDTO> searchTagList);

    void searchNewPhoneListSuccess(List<CommonWhUserTagDTO> phoneTagList);

    void onCompanyInfoListUpdate(List<LogisticCompanyInfoData> companyInfoDataList);

    void onCompanyItemSelected(String companyCode, String companyName);

    void onExpressInfoListUpdate(List<SpayStaExpressRelationDTO> expressInfoDataList);

    void onExpressItemSelected(String expressCode, String expressName);

    void showProgressMask(boolean show);
}
