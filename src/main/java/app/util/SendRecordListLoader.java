/*
 * Builds a paged query for send records and issues it through the inherited request(), with a
 * listener built from the given Handler and Context.
 */
package app.util;

import android.content.Context;
import android.os.Handler;

import com.milavan.commonlibrary.net.mtop.sendrecord.MtopMilavanStationGetSendReocrdRequest;
import com.milavan.commonlibrary.net.mtop.sendrecord.MtopMilavanStationGetSendReocrdResponse;
import com.milavan.commonlibrary.net.request.sentrecord.SendOrderListBusinessListener;

public class SendRecordListLoader extends MtopRequester {

    public static final int PAGE_SIZE = 20;
    private Context context;

    public SendRecordListLoader(Handler handler, Context context) {
        super(false, true, new SendOrderListBusinessListener(handler, context));
        this.context = context;
    }

    private boolean filterPayed = false;
    private boolean loading = false;
    private int pageIndex = 1;

    /**
     * The pageIndex and pageSize arguments go straight into the request, and the pageIndex
     * parameter shadows the field, so only filterPayed is stored on the instance; PAGE_SIZE is not
     * applied here, because callers pass the size.
     */
    public void requestSendRecords(boolean filterPayed, int pageIndex, int pageSize) {
        this.filterPayed = filterPayed;
        MtopMilavanStationGetSendReocrdRequest getOrdersRequest = new MtopMilavanStationGetSendReocrdRequest();
        getOrdersRequest.setPageIndex(pageIndex);
        getOrdersRequest.setPageSize(pageSize);
        getOrdersRequest.setFilterPayed(filterPayed);
        request(getOrdersRequest, MtopMilavanStationGetSendReocrdResponse.class, 80023);
    }

}
