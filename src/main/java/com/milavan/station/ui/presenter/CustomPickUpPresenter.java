package com.milavan.station.ui.presenter;

import com.milavan.station.utils.StationUtils;
import com.milavan.station.R;
import com.milavan.station.api.ICustomReceiveAPI;
import com.milavan.station.api.IQueryOrderByMailAPI;
import com.milavan.station.api.impl.mtop.ComQueryOrderByMobileOrMailNoOrAuthCodeAPI;
import com.milavan.station.event.PSOrderResult;
import com.milavan.station.event.PSOrderListResult;
import com.milavan.station.event.FlagResult;
import com.milavan.station.event.FilteredOrderResult;
import com.milavan.station.eventbus.event.ComQueryOrderByMobileOrMailNoFinishEvent;
import com.milavan.station.eventbus.event.CustomReceiveFinishEvent;
import com.milavan.station.eventbus.event.QueryOrderByMailFinishEvent;
import com.milavan.station.constants.bizconstants.StationOrderStatusConstants;
import com.milavan.station.mtop.business.datamodel.LogisticOrderData;
import com.milavan.station.mtop.business.datamodel.MBPSOrderResponse;
import com.milavan.station.ui.iview.ICustomPickUpView;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.api.impl.mtop.CustomReceiveAPI;
import com.milavan.station.api.impl.mtop.QueryOrderByMailNoAPI;
import com.milavan.station.common_business.model.MBNewCommonMailMultipleData;
import com.milavan.station.common_business.model.MtBCommonCheckOutResultData;
import com.milavan.station.mtop.business.datamodel.CheckOutUserTagDTO;
import com.milavan.station.mtop.standard.request.QueryUserInfo4Checkout;
import com.milavan.station.ocr.receiver.common.OCRImageReceiverSimple;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.util.NavPickupEvent;
import app.util.PickUpResultEvent;
import app.util.RequestCallback;
import app.util.StationCheckOutEvent;
import com.google.inject.Inject;
import com.taobao.verify.Verifier;

import java.util.List;

/**
 * Pick-up by mail number. A single match is picked up at once; several matches go to the user to
 * choose.
 */
public class CustomPickUpPresenter extends BasePresenter {

    @Inject
    private IQueryOrderByMailAPI mQueryOrderByMailAPI = QueryOrderByMailNoAPI.getInstance();
    @Inject
    private ICustomReceiveAPI mCustomReceiveAPI = CustomReceiveAPI.getInstance();
    @Inject
    private ComQueryOrderByMobileOrMailNoOrAuthCodeAPI mQueryOrderByMobileOrMailNoOrAuthCodeAPI = ComQueryOrderByMobileOrMailNoOrAuthCodeAPI.getInstance();
    private ICustomPickUpView mView;
    /**
     * The view of the community pick-up screen, which checks packages out by mail number or
     * station order; the older screens use mView.
     */
    private com.milavan.station.common_business.widget.iview.ICustomPickUpView mPickUpView;

    /**
     * The picture the PDA scanner took with the last scanned code (null when it sent none).
     */
    public static OCRImageReceiverSimple.BeanImage sScannerImage;

    /**
     * The camera frame (NV21 bytes and size) in which the last pick-up code was decoded, with that
     * code; the scanners hand it over before the code is checked out.
     */
    private static byte[] sDecodeFrame;
    private static int sDecodeWidth;
    private static int sDecodeHeight;
    private static String sDecodeCode;

    public static synchronized void setDecodeResult(byte[] frame, int width, int height, String code) {
        sDecodeFrame = frame;
        sDecodeWidth = width;
        sDecodeHeight = height;
        sDecodeCode = code;
    }

    public CustomPickUpPresenter() {
        // 保留 Verifier 类引用
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        if (mToneUtil != null) {
            mToneUtil.putSoundPool(R.raw.success_to_store_out, null);
            mToneUtil.putSoundPool(R.raw.please_choose_data, null);
            mToneUtil.putSoundPool(R.raw.error, null);
        }
    }

    public CustomPickUpPresenter(com.milavan.station.common_business.widget.iview.ICustomPickUpView view) {
        this();
        this.mPickUpView = view;
    }

    public void setView(ICustomPickUpView view) {
        this.mView = view;
    }

    public void setView(com.milavan.station.common_business.widget.iview.ICustomPickUpView view) {
        this.mPickUpView = view;
    }

    /**
     * Checks out the package with this mail number; inputType is "1" for a scanned and "2" for a
     * typed number. The answer comes as a StationCheckOutEvent or a failed PickUpResultEvent.
     */
    public void checkoutByMailNo(String mailNo, String sourceFrom, String inputType, boolean showMask) {
        if (showMask) {
            mPickUpView.showProgressMask(true);
        }
        CustomReceiveAPI.getInstance().custRecv("NORMAL", 3, mailNo, "", sourceFrom, "", null,
                null, false, inputType);
    }

    /**
     * Checks out one station order (its mail number too when known), as the channel names it.
     */
    public void confirmPickUp(String stationOrderCode, String mailNo, String channel, boolean confirmed) {
        CustomReceiveAPI.getInstance().custRecv("NORMAL", 3, mailNo,
                TextUtils.isEmpty(stationOrderCode) ? "" : "[" + stationOrderCode + "]",
                MilavanRuntime.getInstance().getSourceFrom(), "", null, channel, confirmed, "");
    }

    /**
     * Asks for the tag of the receiver of a station order; the view shows it, or hides the tag
     * bar when there is none or the query fails.
     */
    public void queryUserTag4CheckOut(String stationOrderCode, String mobile, String encryptedMobileKey) {
        Map<String, String> params = new HashMap<>();
        params.put("stationOrderCode", stationOrderCode);
        if (mobile != null) {
            params.put("mobile", mobile);
        }
        if (encryptedMobileKey != null) {
            params.put("encryptedMobileKey", encryptedMobileKey);
        }
        params.put("sourceFrom", MilavanRuntime.getInstance().getSourceFrom());
        new QueryUserInfo4Checkout().request(params, new RequestCallback<CheckOutUserTagDTO>() {
            @Override
            public void onResult(boolean success, CheckOutUserTagDTO data, Map<String, Object> extra, String message) {
                if (mPickUpView == null) {
                    return;
                }
                String tag = success && data != null && data.getUserTag() != null ? data.getUserTag().getUserTagMsg() : null;
                mPickUpView.onShowUserTag(!TextUtils.isEmpty(tag), tag == null ? "" : tag);
            }
        });
    }

    /**
     * Hands the remaining packages of a receiver to the multi-package screen, as a sticky
     * NavPickupEvent with the station order code.
     */
    public void onNavPickup(String code, MBNewCommonMailMultipleData packages, boolean isActive) {
        mEventBus.postSticky(new NavPickupEvent(packages, code));
    }

    /**
     * A check-out that went through shows the success result; one that needs a choice between
     * packages lists them; one refused with a popup shows the popup.
     */
    public void onEvent(StationCheckOutEvent event) {
        if (mPickUpView == null) {
            return;
        }
        mPickUpView.showProgressMask(false);
        mPickUpView.dismissDialog();
        MtBCommonCheckOutResultData data = event.getCheckOutData();
        if (data == null) {
            return;
        }
        if (data.isSuccess()) {
            playSound(R.raw.success_to_store_out);
            mPickUpView.updateStationOrderCode(data.getStationOrderCode());
            mPickUpView.handlePickUpResult(true, "", data);
        } else if (data.getNeedConfirmPkgs() != null && data.getNeedConfirmPkgs().size() > 0) {
            playSound(R.raw.please_choose_data);
            mPickUpView.updateListView(data.getNeedConfirmPkgs());
        } else if (data.getPopupVO() != null) {
            playSound(R.raw.error);
            mPickUpView.onStationCheckOut(data);
        }
    }

    /**
     * Only failures: a check-out that went through arrives as a StationCheckOutEvent.
     */
    public void onEvent(PickUpResultEvent event) {
        if (mPickUpView == null || event.isSuccess()) {
            return;
        }
        mPickUpView.showProgressMask(false);
        mPickUpView.dismissDialog();
        playSound(R.raw.error);
        String message = event.getMessage();
        if (TextUtils.isEmpty(message)) {
            message = MilavanRuntime.getInstance().getApplication().getString(
                    event.isSystemError() ? R.string.network_error : R.string.server_error);
        }
        mPickUpView.handlePickUpResult(false, message, null);
    }

    /**
     * 调用接口-显示结果
     */
    public void getOrderInfo(String keyword) {
        mQueryOrderByMailAPI.getOrderInfo(mStationUtils.getUserId(), StationUtils.getStationId(), keyword);
    }




    /**
     * A null result only dismisses the dialog. No match disables the button. One match is blocked
     * if attached, picked up directly if app pick-up is supported, and blocked otherwise. More
     * than one match is listed for choice.
     */
    public void onEvent(FilteredOrderResult result) {
        mView.dismissDialog();
        if (result != null) {
            if (result.isSuccess()) {//加载成功
                List<LogisticOrderData> listData = result.getAvailableOrders();
                if (listData != null && listData.size() > 0) {
                    if (listData.size() == 1) {
                        if (listData.get(0).getAttached()) {
                            playSound(R.raw.error);
                            mView.setBtPickUpEnable(false,
                                    R.string.cannot_custom_recv_self_cabinet_order);
                        } else if (listData.get(0).supportAppPickup) {//只有一条记录时直接确认领取
                            confirmPickUp(listData.get(0).staOrderCode);
                            // The saved mobile is used after a successful pick-up to reload that
                            // customer's remaining orders.
                            String mobile = listData.get(0).getFullMobile();
                            setMobile(mobile);
                            mView.updateUserPhone(mobile);//更新手机号
                        } else {
                            playSound(R.raw.error);
                            mView.setBtPickUpEnable(false, R.string.unsupport_app_pickup);
                        }
                    } else {
                        playSound(R.raw.please_choose_data);
                        mView.updateListView(listData);
                    }
                } else {
                    mView.setBtPickUpEnable(false, R.string.mailno_not_entered);//无记录,则不给确认领取
                }
            } else {//加载失败,提示错误
                playSound(R.raw.error);
                mView.setErrorHint(result.isFlag() ?
                        R.string.network_error : R.string.server_error);
            }
        }
    }

    /** The mail number query's answer, as the order list the pick-up reads. */
    public void onEvent(QueryOrderByMailFinishEvent event) {
        onEvent((FilteredOrderResult) new FilteredOrderResult(event.isSuccess(), event.getResult()).setSystemError(event.isSystemError()));
    }

    /** The receive call's answer, as the flag the pick-up reads. */
    public void onEvent(CustomReceiveFinishEvent event) {
        onEvent((FlagResult) new FlagResult(event.isSuccess(), event.isBizSuccess()).setSystemError(event.isSystemError()));
    }

    /** The receiver's parcels still in the station, as the list the pick-up shows. */
    public void onEvent(ComQueryOrderByMobileOrMailNoFinishEvent event) {
        onEvent((PSOrderListResult) new PSOrderListResult(event.isSuccess(), event.getData(), "").setSystemError(event.isSystemError()));
    }

    public void confirmPickUp(String orderCode) {
        mView.showDialog();
        mCustomReceiveAPI.custRecv(mStationUtils.getUserId(), StationUtils.getStationId(), orderCode);
    }

    /**
     * The reload below uses mobile, which only the single-match path sets. A confirmPickUp call
     * from elsewhere reloads with whatever value was saved last, possibly null.
     */
    public void onEvent(FlagResult flagResult) {
        mView.dismissDialog();
        if (flagResult.isSuccess()) {//加载成功
            if (flagResult.isEnabled()) {//领取成功
                playSound(R.raw.success_to_store_out);
                mView.showToast(R.string.pickup_success);
                mView.clearMainNoTextView();//清空查询条件

                onQueryOrder(mobile);//加载数据
            } else {//领取失败
                playSound(R.raw.error);
                mView.setBtPickUpEnable(false, R.string.pickup_fail);//禁用领取按钮
            }
        } else {//加载失败，显示提示
            playSound(R.raw.error);
            mView.setErrorHint(flagResult.isFlag() ?
                    R.string.network_error : R.string.server_error);
        }
    }

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Searches only REACHED orders, unlike ComQueryOrderPresenter's mobile mode.
     */
    public void onQueryOrder(String keyword) {
        mQueryOrderByMobileOrMailNoOrAuthCodeAPI.getOrderInfo(
                mStationUtils.getUserId(),
                StationUtils.getStationId(),
                keyword,
                StationOrderStatusConstants.REACHED.getValue());
    }

    public void onEvent(PSOrderListResult result) {

        // Cleared before branching, so the mask also goes away on failure.
        mView.showProgressMask(false);
        if (result.isSuccess()) {//加载成功
            List<MBPSOrderResponse> list = result.getItems();
            mView.swapData(list);
        } else {
            mView.showToast(result.isFlag() ?
                    R.string.network_error : R.string.server_error);
        }

    }

    /**
     * Wraps the code, selection and isActive flag into a PSOrderResult.
     * ComQueryOrderPresenter.getStickyData reads this event type and takes isActive false to mean
     * a non-mobile query.
     */
    public void onNavPickup(String code,List<MBPSOrderResponse> selectedDataList,boolean isActive) {
        PSOrderResult event = new PSOrderResult(code,selectedDataList,isActive);
        mEventBus.postSticky(event);
    }
}
