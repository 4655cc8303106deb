/*
 * Declares the callbacks a locker-order screen implements: station info, order query outcome,
 * company and express lists with their selections, dispatch areas and request, locker save, phone
 * search and tag results. Extending IView also makes an implementer provide the progress mask and
 * both toast forms.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.bus.event.LockerSaveResult;
import com.milavan.station.common_business.model.CommonCupboardDispatchData;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.common_business.model.DispatchAreaModel;
import com.milavan.station.mtop.business.datamodel.LockerQueryOrderDTO;
import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;
import com.milavan.station.mtop.business.datamodel.SearchPhoneDTO;
import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;
import com.milavan.station.mtop.business.datamodel.SpayStaExpressRelationDTO;
import com.milavan.station.mtop.business.datamodel.StationInfoData;

import java.util.List;

public interface ICupboadInforView extends IView {

    void onUpdateStationInfo(StationInfoData stationInfo);

    /**
     * The failure callback gets only a String, with no order object; the success callback below
     * gets the LockerQueryOrderDTO.
     */
    void onLocerQueryOrderFailed(String type);

    void onLocerQueryOrderSuccess(LockerQueryOrderDTO locerQueryOrderFailed);

    void onCompanyInfoListUpdate(List<LogisticCompanyInfoData> companyInfoList);

    void onExpressInfoListUpdate(List<SpayStaExpressRelationDTO> relationDTOList);

    void onDispatchAreaSuccess(List<DispatchAreaModel> result);

    void onDiapatchRequestSuccess(CommonCupboardDispatchData result);

    void onLockerSave(LockerSaveResult result);

    void onExpressItemSelected(String type, String value);

    void onCompanyItemSelected(String type, String value);

    /**
     * This matches IView.showProgressMask(boolean) exactly, so a single method implements both
     * declarations.
     */
    void showProgressMask(boolean flag);

    void searchPhoneListSuccess(List<SearchPhoneDTO> mCompanies);

    void searchPhoneListFailed();

    /**
     * This is a second search result shape, a list of CommonWhUserTagDTO. Unlike the
     * SearchPhoneDTO search, it has no failure callback here.
     */
    void searchNewPhoneListSuccess(List<CommonWhUserTagDTO> result);

    void onShowExpressTagUpdate(SpayBalanceCheckResultDTO spayBalanceCheckResultDTO);

    void onQueryPhoneTag(String phone);

}
