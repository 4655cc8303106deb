package app.util;

import android.content.Context;
import android.os.Handler;

import com.milavan.commonlibrary.net.dto.SentPackageInfo;
import com.milavan.commonlibrary.net.mtop.getprice.MtopMilavanStationStationsendGetSendPriceRequest;
import com.milavan.commonlibrary.net.mtop.getprice.MtopMilavanStationStationsendGetSendPriceResponse;
import com.milavan.commonlibrary.net.mtop.sent.MtopMilavanStationStationsendCreateStationSendOrderRequest;
import com.milavan.commonlibrary.net.mtop.sent.MtopMilavanStationStationsendCreateStationSendOrderResponse;
import com.milavan.commonlibrary.net.request.sent.SentPackageBusinessListener;

/**
 * The send-package page's server calls: the price a station quotes for a receiver area, and
 * creating the send order. Replies reach the handler through SentPackageBusinessListener
 * (80026/80027 for the price, 80024/80025 for the order; a failed call sends the failure code).
 */
public class SentPackageBusiness {

    private final MtopRequester priceRequester;
    private final MtopRequester orderRequester;

    public SentPackageBusiness(Handler handler, Context context) {
        priceRequester = new MtopRequester(false, false, new SentPackageBusinessListener(handler, context));
        orderRequester = new MtopRequester(false, true, new SentPackageBusinessListener(handler, context));
    }

    public void querySentPrice(long stationId, String areaCode) {
        MtopMilavanStationStationsendGetSendPriceRequest request = new MtopMilavanStationStationsendGetSendPriceRequest();
        request.setStationId(stationId);
        request.setAreaCode(areaCode);
        priceRequester.request(request, MtopMilavanStationStationsendGetSendPriceResponse.class, 80027);
    }

    public void submitSentPackage(SentPackageInfo info) {
        MtopMilavanStationStationsendCreateStationSendOrderRequest request = new MtopMilavanStationStationsendCreateStationSendOrderRequest();
        request.setStationId(info.getStationId());
        request.setSenderName(info.getSenderName());
        request.setSenderMobile(info.getSenderMobile());
        request.setReceiverName(info.getReceiverName());
        request.setReceiverMobile(info.getReceiverMobile());
        request.setReceiverAddress(info.getReceiverAddress());
        request.setReceiverAreaId(info.getReceiverAreaId());
        request.setGoodsName(info.getGoodsName());
        request.setOrderSource(info.getOrderSource());
        orderRequester.request(request, MtopMilavanStationStationsendCreateStationSendOrderResponse.class, 80025);
    }
}
