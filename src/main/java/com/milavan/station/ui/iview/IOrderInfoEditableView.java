package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;
import com.milavan.station.mtop.business.datamodel.SearchPhoneDTO;
import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;
import com.milavan.station.mtop.business.datamodel.SpayStaExpressRelationDTO;
import com.milavan.station.mtop.business.datamodel.StationUserTagResponse;

import java.util.List;

/**
 * Order edit view. It shares the company, express and phone search callbacks with
 * ICupboadInforView and adds its own failure and tag hooks.
 */
public interface IOrderInfoEditableView extends IView {

    void onCompanyInfoListUpdate(List<LogisticCompanyInfoData> companyInfoList);

    void onExpressInfoListUpdate(List<SpayStaExpressRelationDTO> relationDTOList);

    void onCompanyItemSelected(String type, String value);

    void onExpressItemSelected(String type, String value);

    /**
     * This has the same signature as IView.showProgressMask, so a single implementation covers
     * both.
     */
    void showProgressMask(boolean flag);

    void searchPhoneListSuccess(List<SearchPhoneDTO> mCompanies);

    void searchPhoneListFailed();

    void onShowExpressTagUpdate(SpayBalanceCheckResultDTO spayBalanceCheckResultDTO);

    void onShowShelfCode(String code,String oder_id);

    void onExpressInfoFailed() ;

    /**
     * A failure comes with both a message string and a colour string.
     */
    void onQueryOrderByMailNoFailed(String message,String color);

    void onShowUserTag(StationUserTagResponse userTagResponse);



}
