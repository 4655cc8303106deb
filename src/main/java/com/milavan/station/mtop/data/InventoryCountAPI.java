/*
 * Sends three inventory requests (overall counts, the order count of a shelf and a batch inventory
 * of a cabinet) through mMtopUtil, and turns their response events into calls on one
 * IIventoryMainView. All three requests carry the same request type, so onEvent(MtopErrorEvent)
 * reports a transport failure of any of them through the single onError method. The object is a
 * shared singleton holding one callback. setCallback has to run before a response arrives, because
 * the three response handlers call mCallback without a null check.
 */
package com.milavan.station.mtop.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.milavan.station.mtop.business.datamodel.InventoryCountDTO;
import com.milavan.station.common_business.model.InventroyMainCountDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.common_business.widget.iview.IIventoryMainView;
import com.milavan.station.mtop.api.IInventoryCountAPI;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationInventoryBatchRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationInventoryCountRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationInventoryOrderCountRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationInventoryBatchResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationInventoryCountResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationInventoryOrderCountResponse;

import java.util.List;

import com.milavan.station.model.event.MtopErrorEvent;

public class InventoryCountAPI extends BaseAPI implements IInventoryCountAPI
{
    /**
     * Created when the class loads, and getInstance always returns this object, so every caller
     * shares the same callback field.
     */
    protected static InventoryCountAPI instance = new InventoryCountAPI();
    /**
     * The one view that all results go to; each setCallback call replaces the previous view.
     */
    private IIventoryMainView mCallback;

    public static InventoryCountAPI getInstance()
    {
        return instance;
    }

    protected InventoryCountAPI()
    {

    }

    @Override
    protected int getRequestType()
    {
        // Every request here uses this ordinal, and InventoryQueryAPI.getOrderCount tags its
        // request with the same one, so an error event from that call also passes the check in
        // onEvent(MtopErrorEvent).
        return ECNMtopRequestType.API_INVENTORY_COUNT.ordinal();
    }

    @Override
    public void getInventoryCount(String sourceFrom)
    {
        MtopMilavanStationPoststationInventoryCountRequest mMtopMilavanStationPoststationInventoryCountRequest = new MtopMilavanStationPoststationInventoryCountRequest();
        mMtopMilavanStationPoststationInventoryCountRequest.setSourceFrom(sourceFrom);
        mMtopUtil.request(mMtopMilavanStationPoststationInventoryCountRequest, getRequestType(), MtopMilavanStationPoststationInventoryCountResponse.class);
    }

    @Override
    public void getInventoryOrderCount(String sourceFrom, String shelfCode, boolean isAll)
    {
        MtopMilavanStationPoststationInventoryOrderCountRequest mMtopMilavanStationPoststationInventoryOrderCountRequest = new MtopMilavanStationPoststationInventoryOrderCountRequest();
        mMtopMilavanStationPoststationInventoryOrderCountRequest.setSourceFrom(sourceFrom);
        mMtopMilavanStationPoststationInventoryOrderCountRequest.setShelfCode(shelfCode);
        mMtopMilavanStationPoststationInventoryOrderCountRequest.setIsAll(isAll);
        mMtopUtil.request(mMtopMilavanStationPoststationInventoryOrderCountRequest, getRequestType(), MtopMilavanStationPoststationInventoryOrderCountResponse.class);
    }

    @Override
    public void batchInventory(String sourceFrom, String cabinetId)
    {
        MtopMilavanStationPoststationInventoryBatchRequest mMtopMilavanStationPoststationInventoryBatchRequest = new MtopMilavanStationPoststationInventoryBatchRequest();
        mMtopMilavanStationPoststationInventoryBatchRequest.setSourceFrom(sourceFrom);
        // The cabinet id is sent in the shelf code field of the batch request.
        mMtopMilavanStationPoststationInventoryBatchRequest.setShelfCode(cabinetId);
        mMtopUtil.request(mMtopMilavanStationPoststationInventoryBatchRequest, getRequestType(), MtopMilavanStationPoststationInventoryBatchResponse.class);
    }

    /**
     * Reports success only when the result exists, its success flag is set and the model list is
     * present. Any other case, including a successful result with no model, reaches the view as
     * false with a null list.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationInventoryCountResponse event)
    {
        Result<List<InventoryCountDTO>> result = event.getData();

        if (result != null && result.getSuccess() && result.getModel() != null)
        {
            mCallback.onGetInventoryCount(result.getSuccess(), result.getModel());
        }
        else
        {
            mCallback.onGetInventoryCount(false, null);
        }
    }

    public void setCallback(IIventoryMainView mCallback)
    {
        this.mCallback = mCallback;
    }

    /**
     * InventoryQueryAPI also declares a handler for this response type. On failure the server
     * message is still forwarded whenever a result object exists, so the view can show it.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationInventoryOrderCountResponse event)
    {
        Result<InventroyMainCountDTO> result = event.getData();
        if (result != null && result.getSuccess() && result.getModel() != null)
        {
            mCallback.onGetOrderCount(result.getSuccess(), result.getModel(), result.getMsgInfo());
        }
        else
        {
            mCallback.onGetOrderCount(false, null, result == null ? null : result.getMsgInfo());
        }

    }

    /**
     * Success also requires a non-null model string, but only the boolean reaches the view; the
     * model text itself is dropped.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationInventoryBatchResponse event)
    {
        Result<String> result = event.getData();
        if (result != null && result.getSuccess() && result.getModel() != null)
        {
            mCallback.onBatchInventory(true);
        }
        else
        {
            mCallback.onBatchInventory(false);
        }
    }

    /**
     * Unlike the response handlers, this one checks for a missing callback. The server error
     * message replaces the default text only when it is non-empty.
     */
    public void onEvent(@NonNull MtopErrorEvent event)
    {
        if (event.getRequestType() == ECNMtopRequestType.API_INVENTORY_COUNT.ordinal())
        {
            if (mCallback != null)
            {
                String message = "网络异常，请稍候再试";
                if (!TextUtils.isEmpty(event.getErrorMessage()))
                {
                    message = event.getErrorMessage();
                }

                mCallback.onError(message);
            }
        }
    }
}
