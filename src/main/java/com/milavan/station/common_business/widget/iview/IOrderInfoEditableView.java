/*
 * Contract for an editable order information screen. The presenter pushes express and company
 * lists, phone search results, shelf area and code, user tags and express tag checks. It also
 * reports failures for express info, phone search and mail number queries. The two item-selected
 * callbacks each pass a chosen name together with its code.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.mtop.business.datamodel.SearchPhoneDTO;
import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;
import com.milavan.station.common_business.model.StationUserTagResponse;
import com.milavan.station.foundation.bean.cp.LogisticCompanyInfoData;
import com.milavan.station.foundation.bean.cp.SpayStaExpressRelationDTO;

import java.util.List;

public interface IOrderInfoEditableView extends IView {

    void onExpressInfoListUpdate(List<SpayStaExpressRelationDTO> list);

    void onExpressInfoFailed();

    void searchPhoneListSuccess(List<SearchPhoneDTO> list);

    void searchPhoneListFailed();

    void onQueryOrderByMailNoFailed( String errorMessage, String action);

    void onCompanyInfoListUpdate(List<LogisticCompanyInfoData> list);

    void onShowShelfCode(String shelfArea, String shelfCode);

    void onExpressItemSelected(String expressName, String expressCode);

    void onCompanyItemSelected(String companyName, String companyCode);

    void onShowUserTag(StationUserTagResponse stationUserTagResponse);

    void showProgressMask(boolean visibility);

    void onShowExpressTagUpdate(SpayBalanceCheckResultDTO checkTagMTop);

}
