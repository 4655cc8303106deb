/*
 * Declares the callbacks an editable order screen implements: company and express lists and
 * selections, phone search, express tag and user tag, plus optional courier, mail-number query and
 * shelf code results. The abstract methods are required. The default methods have empty bodies, so
 * a view overrides only the ones it receives, and calls to the others silently do nothing.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.CourierDTO;
import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;
import com.milavan.station.mtop.business.datamodel.LogisticOrderData;
import com.milavan.station.mtop.business.datamodel.SearchPhoneDTO;
import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;
import com.milavan.station.mtop.business.datamodel.SpayStaExpressRelationDTO;
import com.milavan.station.mtop.business.datamodel.StationUserTagResponse;

import java.util.List;

public interface IOrderInfoEditableView extends IView {

    void onCompanyInfoListUpdate(List<LogisticCompanyInfoData> companyInfoList);

    void onExpressInfoListUpdate(List<SpayStaExpressRelationDTO> relationDTOList);

    void onCompanyItemSelected(String type, String value);

    void onExpressItemSelected(String type, String value);

    /**
     * This has the same signature as IView.showProgressMask, so one method implements both.
     */
    void showProgressMask(boolean flag);

    void searchPhoneListSuccess(List<SearchPhoneDTO> mCompanies);

    void searchPhoneListFailed();

    void onShowExpressTagUpdate(SpayBalanceCheckResultDTO spayBalanceCheckResultDTO);

    /**
     * There are two onShowShelfCode overloads, this one with a code and an order id and one below
     * with a single code. Both are empty by default, so a view must override the form its caller
     * uses, or the code is dropped.
     */
    default void onShowShelfCode(String code,String oder_id) {
    }

    default void onExpressInfoFailed() {
    }

    /**
     * This overloads the no-argument failure below. Overriding one of them leaves the other a
     * no-op.
     */
    default void onQueryOrderByMailNoFailed(String message,String color) {
    }

    void onShowUserTag(StationUserTagResponse userTagResponse);

    /**
     * Callbacks of OrderInfoEditablePresenter (courier list, mail-number query, shelf number);
     * views that use another presenter need not implement them.
     */
    default void onCourierInfoListUpdate(List<CourierDTO> courierList) {
    }

    default void onCourierItemSelected(String courierName, String courierId) {
    }

    default void onQueryOrderByMailNoSuccess(List<LogisticOrderData> orderList) {
    }

    default void onQueryOrderByMailNoFailed() {
    }

    default void onShowShelfCode(String shelfCode) {
    }



}
