package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.CnPrePlanPopupData;
import com.milavan.station.mtop.business.datamodel.DataCenterValuateDTO;
import com.milavan.station.common_business.model.GlobalPopupDTO;
import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;
import com.milavan.station.mtop.business.datamodel.PatchListDTO;

import java.util.List;

/**
 * Main screen view. It declares showDialog and dismissDialog in addition to the IView progress
 * mask.
 */
public interface IMainView extends IView {

    void registerDeviceForStationID(String id);

    void queryAndFixPatch(boolean success, PatchListDTO patchList);

    /**
     * Banner titles and links arrive as two separate arrays.
     */
    void updateBanner(String title[], String linkUrl[]);

    void renderLayout();

    /**
     * 是否已订购产品助手的服务
     *
     * @param success
     */
    void isOpenProductSubscribe(boolean success);

    void showDialog();

    void dismissDialog();

    void showInvaildCountDialog();

    void handleGlobalPopUp(List<GlobalPopupDTO> globalPopCardInfo);

    void getDataCenterList(List<DataCenterValuateDTO> nestList);

    void updateMsgCenterButton(boolean isShow, MBStationMessageDTO stationMessage);

    void showRetryQueryStationInfoDialog(boolean isFirstTime, String message);

    /**
     * The final modifier on the parameter does not bind implementations; each implementation may
     * declare it final or not.
     */
    void showPrePlanPopup(final CnPrePlanPopupData popupData);

    void getLayoutViewList(boolean success, String msg);
}
