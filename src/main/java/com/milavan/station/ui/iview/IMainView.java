package com.milavan.station.ui.iview;

import com.milavan.station.mtop.business.datamodel.CnPrePlanPopupData;
import com.milavan.station.mtop.business.datamodel.DataCenterValuateDTO;
import com.milavan.station.common_business.model.GlobalPopupDTO;
import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;
import com.milavan.station.mtop.business.datamodel.PatchListDTO;

import java.util.List;

/**
 * Main screen view. It declares showDialog and dismissDialog in addition to the IView progress
 * mask. The default members are the parts a main screen may lack (the old main screen shows none
 * of them); such a screen leaves those results alone.
 */
public interface IMainView extends IView {

    default void registerDeviceForStationID(String id) {
    }

    default void queryAndFixPatch(boolean success, PatchListDTO patchList) {
    }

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
    default void isOpenProductSubscribe(boolean success) {
    }

    default void showDialog() {
    }

    void dismissDialog();

    void showInvaildCountDialog();

    default void handleGlobalPopUp(List<GlobalPopupDTO> globalPopCardInfo) {
    }

    default void getDataCenterList(List<DataCenterValuateDTO> nestList) {
    }

    void updateMsgCenterButton(boolean isShow, MBStationMessageDTO stationMessage);

    /**
     * A screen whose retry dialog takes no details shows it through the no-argument form.
     */
    default void showRetryQueryStationInfoDialog(boolean isFirstTime, String message) {
        showRetryQueryStationInfoDialog();
    }

    default void showRetryQueryStationInfoDialog() {
    }

    /**
     * The final modifier on the parameter does not bind implementations; each implementation may
     * declare it final or not.
     */
    default void showPrePlanPopup(final CnPrePlanPopupData popupData) {
    }

    default void getLayoutViewList(boolean success, String msg) {
    }
}
