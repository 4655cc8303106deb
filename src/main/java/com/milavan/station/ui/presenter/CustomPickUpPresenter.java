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
import com.milavan.station.constants.bizconstants.StationOrderStatusConstants;
import com.milavan.station.mtop.business.datamodel.LogisticOrderData;
import com.milavan.station.mtop.business.datamodel.MBPSOrderResponse;
import com.milavan.station.ui.iview.ICustomPickUpView;
import com.google.inject.Inject;
import com.taobao.verify.Verifier;

import java.util.List;

/**
 * Pick-up by mail number. A single match is picked up at once; several matches go to the user to
 * choose.
 */
public class CustomPickUpPresenter extends BasePresenter {

    @Inject
    private IQueryOrderByMailAPI mQueryOrderByMailAPI;
    @Inject
    private ICustomReceiveAPI mCustomReceiveAPI;
    @Inject
    private ComQueryOrderByMobileOrMailNoOrAuthCodeAPI mQueryOrderByMobileOrMailNoOrAuthCodeAPI;
    private ICustomPickUpView mView;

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

    public void setView(ICustomPickUpView view) {
        this.mView = view;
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
