/*
 * Turns MTOP call outcomes into android.os.Message objects posted to a Handler, so the code owning
 * that handler reacts on its thread. onError forwards the code it is given as the message's what.
 * onSuccess checks the concrete response type and picks a what code and payload for create-order
 * and send-price replies. Both callbacks fall back to the constructor's handler whenever the
 * inherited mHandler is null.
 */
package com.milavan.commonlibrary.net.request.sent;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.milavan.commonlibrary.net.dto.CreateOrderDTO;
import com.milavan.commonlibrary.net.dto.GetSentPriceDTO;
import com.milavan.commonlibrary.net.mtop.getprice.MtopMilavanStationStationsendGetSendPriceResponse;
import com.milavan.commonlibrary.net.mtop.sent.MtopMilavanStationStationsendCreateStationSendOrderResponse;
import com.milavan.commonlibrary.weex.net.WeexBaseRemoteBusinessListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import app.util.SendOrderResult;

public class SentPackageBusinessListener extends WeexBaseRemoteBusinessListener {

    /**
     * Kept separately so the callbacks can restore mHandler when it is null; if this is also null,
     * obtainMessage fails.
     */
    Handler mSentHandler;

    public SentPackageBusinessListener(Handler sentHandler, Context context) {
        super(sentHandler, context);
        mSentHandler = sentHandler;
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object o, int i) {
        if (mHandler == null) {
            mHandler = mSentHandler;
        }
        Message msg = mHandler.obtainMessage(i);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // 79999 is used only when the response is neither a create-order nor a send-price reply,
        // and such a message carries no obj.
        int what = 79999;
        Message msg = null;
        if (mHandler == null) {
            mHandler = mSentHandler;
        }
        if (baseOutDo != null && baseOutDo instanceof MtopMilavanStationStationsendCreateStationSendOrderResponse) {
            MtopMilavanStationStationsendCreateStationSendOrderResponse response = (MtopMilavanStationStationsendCreateStationSendOrderResponse) baseOutDo;
            SendOrderResult result = new SendOrderResult();
            // Success requires both data and its model; the result then carries the CreateOrderDTO
            // with what 80024, otherwise it carries success false and no model with 80025.
            if (response.getData() != null && response.getData().getModel() != null) {
                CreateOrderDTO createOrderDTO = response.getData().getModel();
                String orderCode = createOrderDTO.getStationOrderCode();
                boolean popup = createOrderDTO.isCouponPopup();

                result.setSuccess(true);
                result.setModel(createOrderDTO);
                what = 80024;
            } else {
                result.setSuccess(false);
                what = 80025;
            }
            msg = mHandler.obtainMessage(what, result);
        } else if (baseOutDo != null && baseOutDo instanceof MtopMilavanStationStationsendGetSendPriceResponse) {
            MtopMilavanStationStationsendGetSendPriceResponse response = (MtopMilavanStationStationsendGetSendPriceResponse) baseOutDo;
            GetSentPriceDTO priceDTO = new GetSentPriceDTO();
            // On success the fresh DTO is replaced by the server's model, marked successful and
            // sent with 80026; otherwise the empty DTO is marked failed and sent with 80027, so
            // obj is never null here.
            if (response.getData() != null && response.getData().getModel() != null) {
                priceDTO = response.getData().getModel();
                priceDTO.setIsSuccess(true);
                what = 80026;
            } else {
                priceDTO.setIsSuccess(false);
                what = 80027;
            }
            msg = mHandler.obtainMessage(what, priceDTO);
        } else {
            msg = new Message();
            msg.what = what;
        }

        mHandler.sendMessage(msg);
    }
}
