/*
 * View contract for the main screen, covering layout and data center lists, product subscription
 * state, the message center button, banners, device registration by station id, patch queries, and
 * global and pre-plan popups. It also carries a set of dialog controls.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.common_business.model.CnPrePlanPopupData;
import com.milavan.station.common_business.model.DataCenterValuateDTO;
import com.milavan.station.common_business.model.GlobalPopupDTO;
import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;
import com.milavan.station.mtop.business.datamodel.PatchListDTO;

import java.util.List;

public interface IMainView extends IView{

    void getLayoutViewList(boolean b, String layoutString);

    void getDataCenterList(List<DataCenterValuateDTO> dataCenterList);

    void renderLayout();

    void isOpenProductSubscribe(boolean result);

    void updateMsgCenterButton(boolean hasNewMsg, MBStationMessageDTO messageDTO);

    void updateBanner(String[] bannerList, String[] bannerLinkList);

    void registerDeviceForStationID(String stationId);

    void queryAndFixPatch(boolean time, PatchListDTO toStringWithJsonError);

    void handleGlobalPopUp(List<GlobalPopupDTO> globalPopupList);

    void showInvaildCountDialog();

    void showPrePlanPopup(
        CnPrePlanPopupData data);

    /**
     * showDialog, showRetryQueryStationInfoDialog and dismissDialog form the dialog controls;
     * dismissDialog takes no argument, so it closes whichever dialog the implementation tracks.
     */
    void showDialog();

    void showRetryQueryStationInfoDialog(boolean cancelAble, String desc);

    void dismissDialog();
}
