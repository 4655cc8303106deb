/*
 * Sends six inventory requests: a lookup by mail number, a notification message, a return to the
 * courier company, a save of contact and courier data, a shelf order count and a lookup of a
 * hidden mobile number. Each reply is relayed to one IInventoryOrderView. Each request carries its
 * own request type, which onEvent(MtopErrorEvent) uses to send a transport failure to the matching
 * view method. Response handlers decide success from the result flag and fill in default texts
 * when the server sent none. The class is a singleton, and every handler null-checks the callback,
 * so replies that arrive before setCallback are dropped.
 */
package com.milavan.station.mtop.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.mtop.business.datamodel.GetFindMobileDTO;
import com.milavan.station.mtop.business.datamodel.InventoryMailNoQuery;
import com.milavan.station.common_business.model.InventroyMainCountDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.common_business.widget.iview.IInventoryOrderView;
import com.milavan.station.mtop.api.IInventoryQueryAPI;
import com.milavan.station.mtop.api.impl.mtop.param.QueryOrderSensitiveInfoReq;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCollectReturnToLgCompanyRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationInventoryOrderCountRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationInventoryOrderRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationInventorySendMsgRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationModifyStationOrderInfoRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationQueryOrderSensitiveInfoRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCollectReturnToLgCompanyResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationInventoryOrderCountResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationInventoryOrderResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationInventorySendMsgResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationModifyStationOrderInfoResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationQueryOrderSensitiveInfoResponse;

import java.util.List;

import com.milavan.station.model.event.MtopErrorEvent;

public class InventoryQueryAPI extends BaseAPI implements IInventoryQueryAPI
{
    /**
     * Result codes made public for other classes. Within this class only ERR_CODE_NETWORK is read,
     * as the code given to onMailQueryFail when a failed lookup lacks a usable server code and
     * message.
     */
    public final static String ERR_CODE_EXCEPTION_PACKAGE = "105009";

    public final static String ERR_CODE_NOT_IN_THIS_SHELF = "105006";//不在该货架

    public final static String ERR_CODE_NOT_IN_STATION = "105013";//不在驿站 点击的操作

    public final static String ERR_CODE_ALREADY_INVENTORY = "105012";//已盘点

    public final static String ERR_CODE_ALREADY_PICK_UP = "105007";

    public final static String ERR_CODE_SEND_HOME = "105010";

    public final static String ERR_CODE_NEW_USER = "105008";//新用户

    public final static String ERR_CODE_GROUP_ON = "105011";

    public final static String ERR_CODE_NETWORK = "-1001";

    public final static String ERR_CODE_NO_INFO = "105002";

    /**
     * Created when the class loads, and getInstance always returns this object, so all callers
     * share mCallback.
     */
    protected static InventoryQueryAPI instance = new InventoryQueryAPI();
    /**
     * Single view for all six replies; setCallback replaces it.
     */
    private IInventoryOrderView mCallback;

    public static InventoryQueryAPI getInstance()
    {
        return instance;
    }

    protected InventoryQueryAPI()
    {

    }

    @Override
    protected int getRequestType()
    {
        // This default type belongs to the mail number lookup. getFindMobileData has its own,
        // so transport failures of that call reach onFindMobile.
        return ECNMtopRequestType.API_INVENTORY_ONEBYONE_OERDER_QUERY.ordinal();
    }

    @Override
    public void getInventoryOrderByMailNo(String mailNo, String shelfCode, String sourceFrom)
    {
        MtopMilavanStationPoststationInventoryOrderRequest queryRequest = new MtopMilavanStationPoststationInventoryOrderRequest();
        queryRequest.setMailNo(mailNo);
        queryRequest.setShelfCode(shelfCode);
        queryRequest.setSourceFrom(sourceFrom);
        // Sent with the default request type, so its transport failures land in the first branch
        // of onEvent(MtopErrorEvent) and reach onMailQueryFail.
        mMtopUtil.request(queryRequest, getRequestType(), MtopMilavanStationPoststationInventoryOrderResponse.class);
    }

    @Override
    public void sendMsgRequest(String stationOrderCode, String sourceFrom)
    {
        MtopMilavanStationPoststationInventorySendMsgRequest sendMsgRequest = new MtopMilavanStationPoststationInventorySendMsgRequest();
        // The station order code is placed in the shelf code field of the message request.
        sendMsgRequest.setShelfCode(stationOrderCode);
        sendMsgRequest.setSourceFrom(sourceFrom);
        // Sent with API_INVENTORY_MSGSEND rather than the default type, so a transport failure
        // reaches onMsgSend through its own branch.
        mMtopUtil.request(sendMsgRequest, ECNMtopRequestType.API_INVENTORY_MSGSEND.ordinal(), MtopMilavanStationPoststationInventorySendMsgResponse.class);

    }

    @Override
    public void returnToCp(String stationOrderCode, String sourceFrom)
    {
        MtopMilavanStationPoststationCollectReturnToLgCompanyRequest request =  new MtopMilavanStationPoststationCollectReturnToLgCompanyRequest();
        request.setStationOrderCode(stationOrderCode);
        request.setSourceFrom(sourceFrom);
        // Tagged API_INVENTORY_RETURNTOCP. ModifyStationOrderAPI.returnToLgCompany builds the same
        // request class, adding a reason, but with a different request type and reply class.
        mMtopUtil.request(request, ECNMtopRequestType.API_INVENTORY_RETURNTOCP.ordinal(), MtopMilavanStationPoststationCollectReturnToLgCompanyResponse.class);
    }

    @Override
    public void saveInventoryOrderInfo(String stationOrderCode, String contract, String mobileNoString, long cpId, String cpName, String sourceFrom)
    {
        MtopMilavanStationPoststationModifyStationOrderInfoRequest request =  new MtopMilavanStationPoststationModifyStationOrderInfoRequest();
        request.setStationOrderCode(stationOrderCode);//订单号
        request.setContactName(contract);//联系人
        request.setMobileNo(mobileNoString);//手机号
        request.setLcCompanyId(cpId);//快递公司id
        request.setLcCompanyName(cpName);//快递公司name
        request.setSourceFrom(sourceFrom);
        // A transport failure of this save reaches onSaveInfoResult through the
        // API_INVENTORY_SAVEINFO branch of the error handler.
        mMtopUtil.request(request, ECNMtopRequestType.API_INVENTORY_SAVEINFO.ordinal(), MtopMilavanStationPoststationModifyStationOrderInfoResponse.class);
    }

    @Override
    public void getOrderCount(String shelfCode, boolean isAll,String sourceFrom)
    {
        MtopMilavanStationPoststationInventoryOrderCountRequest mMtopMilavanStationPoststationInventoryOrderCountRequest = new MtopMilavanStationPoststationInventoryOrderCountRequest();
        mMtopMilavanStationPoststationInventoryOrderCountRequest.setShelfCode(shelfCode);
        mMtopMilavanStationPoststationInventoryOrderCountRequest.setSourceFrom(sourceFrom);
        mMtopMilavanStationPoststationInventoryOrderCountRequest.setIsAll(isAll);
        // Tagged with API_INVENTORY_COUNT, the same ordinal InventoryCountAPI uses for all its
        // requests, so error events from this call also satisfy that class's check.
        mMtopUtil.request(mMtopMilavanStationPoststationInventoryOrderCountRequest, ECNMtopRequestType.API_INVENTORY_COUNT.ordinal(), MtopMilavanStationPoststationInventoryOrderCountResponse.class);
    }

    @Override
    public void getFindMobileData(QueryOrderSensitiveInfoReq req)
    {
        MtopMilavanStationPoststationQueryOrderSensitiveInfoRequest mMtopMilavanStationPoststationInventoryCountRequest = new MtopMilavanStationPoststationQueryOrderSensitiveInfoRequest();
        mMtopMilavanStationPoststationInventoryCountRequest.setStationOrderCode(req.getStationOrderCode());
        mMtopMilavanStationPoststationInventoryCountRequest.setNcSessionId(req.getNcSessionId());
        mMtopMilavanStationPoststationInventoryCountRequest.setNcSig(req.getNcSig());
        mMtopMilavanStationPoststationInventoryCountRequest.setNcToken(req.getNcToken());
        // The nc fields come from req, but sourceFrom is not taken from req. It is "PAD" when
        // MilavanRuntime.isBaqiangVersion() is true and "mobile" otherwise.
        mMtopMilavanStationPoststationInventoryCountRequest.setSourceFrom(MilavanRuntime.getInstance().isBaqiangVersion()?"PAD":"mobile");
        mMtopUtil.request(mMtopMilavanStationPoststationInventoryCountRequest, ECNMtopRequestType.API_FIND_MOBILE_MESSAGE.ordinal(), MtopMilavanStationPoststationQueryOrderSensitiveInfoResponse.class);
    }

    /**
     * Success depends only on the result's success flag, so a successful reply without a model
     * still reaches onFindMobile with a null model. A missing result gives false, null and no
     * message.
     */
    public void onEvent(MtopMilavanStationPoststationQueryOrderSensitiveInfoResponse event)
    {
        Result<GetFindMobileDTO> result = event.getData();
        if (event.getData() != null && event.getData().getSuccess())
        {
            if (mCallback != null)
            {
                mCallback.onFindMobile(result.getSuccess(), result.getModel(), result.getMsgInfo());
            }
        }
        else
        {
            if (mCallback != null)
            {
                mCallback.onFindMobile(false, null, result == null ? null : result.getMsgInfo());
            }
        }
    }

    public void setCallback(IInventoryOrderView mCallback)
    {
        this.mCallback = mCallback;
    }

    /**
     * A reply without data produces no callback. Otherwise there are three outcomes. Success
     * passes the model list, which may be null. A failure with both a message code and a message
     * text passes them unchanged. Any other failure passes ERR_CODE_NETWORK and a default text.
     * For example, a failure with code 105006 but an empty message falls to the last case, and the
     * view receives -1001.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationInventoryOrderResponse event)
    {
        if (event.getData() != null)
        {
            Result<List<InventoryMailNoQuery>> result = event.getData();

            if (result != null && result.getSuccess())
            {
                List<InventoryMailNoQuery> order = result.getModel();
                if (mCallback != null)
                {
                    mCallback.onMailQuerySuccess(order);
                }
            }
            else if (result != null && !TextUtils.isEmpty(result.getMsgCode()) && !TextUtils.isEmpty(result.getMsgInfo()))
            {
                if (mCallback != null)
                {
                    mCallback.onMailQueryFail(result.getMsgCode(), result.getMsgInfo());
                }
            }
            else
            {
                if (mCallback != null)
                {
                    mCallback.onMailQueryFail(ERR_CODE_NETWORK, "无法获取数据，请稍后再试");
                }
            }
        }
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationModifyStationOrderInfoResponse event)
    {
        // A reply without data gives no callback.
        if (event.getData() != null)
        {
            Result<Boolean> result = event.getData();
            // A failure reaches the view with the server message, or with a default text when
            // none was sent.
            if (result != null && result.getSuccess())
            {
                // Boolean.TRUE.equals treats a null model as false instead of unboxing it.
                boolean isOk = Boolean.TRUE.equals(result.getModel());
                if (mCallback != null)
                {
                    // A success flag with a false model is reported as a failure with an empty
                    // message, unlike the server-failure branch below, which always supplies a
                    // text.
                    mCallback.onSaveInfoResult(isOk, "");
                }
            }
            else if (result != null)
            {
                String error = result.getMsgInfo();
                if (TextUtils.isEmpty(error))
                {
                    error = "无法获取数据，请稍后再试";
                }

                if (mCallback != null)
                {
                    mCallback.onSaveInfoResult(false, error);
                }
            }
        }
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationCollectReturnToLgCompanyResponse event)
    {
        if (event.getData() != null)
        {
            Result<Boolean> result = event.getData();
            // As with the save result, a failure without a server message uses a default text.
            if (result != null && result.getSuccess())
            {
                // Same mapping as the save result: a missing or false model is reported as false
                // with an empty message.
                boolean isOk = Boolean.TRUE.equals(result.getModel());
                if (mCallback != null)
                {
                    mCallback.onReturnToCpResult(isOk, "");
                }
            }
            else if (result != null)
            {
                String error = result.getMsgInfo();
                if (TextUtils.isEmpty(error))
                {
                    // The return path falls back to the network error text, not the save path's
                    // text.
                    error = "网络异常，请稍候再试";
                }

                if (mCallback != null)
                {
                    mCallback.onReturnToCpResult(false, error);
                }
            }
        }
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationInventoryOrderCountResponse event)
    {
        if (event.getData() != null)
        {
            Result<InventroyMainCountDTO> result = event.getData();
            if (result != null && result.getSuccess())
            {
                // A missing model leaves the count at 0, so the view receives 0 with an empty
                // message, the same as for a shelf holding no packages.
                int count = 0;
                if (result.getModel() != null)
                {
                    count = result.getModel().getPkgCount();
                }
                if (mCallback != null)
                {
                    mCallback.onCountReturn(count, "");
                }
            }
            else if (result != null)
            {
                String error = result.getMsgInfo();
                if (TextUtils.isEmpty(error))
                {
                    error = "网络异常，请稍候再试";
                }

                if (mCallback != null)
                {
                    // Failures also report a count of 0; the non-empty message is what sets them
                    // apart from a real zero.
                    mCallback.onCountReturn(0, error);
                }
            }
        }
    }

    /**
     * A successful reply always carries a message: the model text, or the default text when the
     * model is empty. A failed reply is reported only when its model text is non-empty, so a
     * failure with an empty model, or a reply without data, gives no callback.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationInventorySendMsgResponse event)
    {
        if (event.getData() != null)
        {
            Result<String> result = event.getData();
            if (result != null && result.getSuccess())
            {
                if (mCallback != null)
                {
                    mCallback.onMsgSend(result.getSuccess(), !TextUtils.isEmpty(result.getModel()) ? result.getModel() : "网络异常，请稍候再试");
                }
            }
            else if (result != null && !TextUtils.isEmpty(result.getModel()))
            {
                if (mCallback != null)
                {
                    mCallback.onMsgSend(false, !TextUtils.isEmpty(result.getModel()) ? result.getModel() : "网络异常，请稍候再试");
                }
            }
        }
    }

    /**
     * Transport failures are routed by request type. The default type of the mail lookup is
     * checked first, then each request's own type, and any other type is ignored. In each branch
     * the event's error message replaces the default text only when it is non-empty, and a missing
     * callback drops the event.
     */
    public void onEvent(@NonNull MtopErrorEvent event)
    {
        if (event.getRequestType() == getRequestType())
        {
            if (mCallback != null)
            {
                // Same value as ERR_CODE_NETWORK; the event's own code replaces it when non-empty.
                String code = "-1001";
                String error = "无法获取数据，请稍后再试";
                if (!TextUtils.isEmpty(event.getErrorCode()))
                {
                    code = event.getErrorCode();
                }

                if (!TextUtils.isEmpty(event.getErrorMessage()))
                {
                    error = event.getErrorMessage();
                }
                // A transport failure of the mail lookup goes through the same failure method as a
                // server rejection, so the view handles both alike.
                mCallback.onMailQueryFail(code, error);
            }
        }
        else if (event.getRequestType() == ECNMtopRequestType.API_INVENTORY_SAVEINFO.ordinal())
        {
            if (mCallback != null)
            {
                // The save path uses its own default text, different from the other branches.
                String error = "保存失败，请稍后再试";

                if (!TextUtils.isEmpty(event.getErrorMessage()))
                {
                    error = event.getErrorMessage();
                }
                mCallback.onSaveInfoResult(false, error);
            }
        }
        else if (event.getRequestType() == ECNMtopRequestType.API_INVENTORY_RETURNTOCP.ordinal())
        {
            if (mCallback != null)
            {
                String error = "网络异常，请稍候再试";

                if (!TextUtils.isEmpty(event.getErrorMessage()))
                {
                    error = event.getErrorMessage();
                }
                mCallback.onReturnToCpResult(false, error);
            }
        }
        else if (event.getRequestType() == ECNMtopRequestType.API_INVENTORY_COUNT.ordinal())
        {
            if (mCallback != null)
            {
                String error = "网络异常，请稍候再试";

                if (!TextUtils.isEmpty(event.getErrorMessage()))
                {
                    error = event.getErrorMessage();
                }
                // Reported as a count of 0 with the error text, as in the failure branch of the
                // count response handler.
                mCallback.onCountReturn(0, error);
            }
        }
        else if (event.getRequestType() == ECNMtopRequestType.API_INVENTORY_MSGSEND.ordinal())
        {
            if (mCallback != null)
            {
                String error = "网络异常，请稍候再试";

                if (!TextUtils.isEmpty(event.getErrorMessage()))
                {
                    error = event.getErrorMessage();
                }
                mCallback.onMsgSend(false, error);
            }
        }
        else if (event.getRequestType() == ECNMtopRequestType.API_FIND_MOBILE_MESSAGE.ordinal())
        {
            if (mCallback != null)
            {
                String error = "网络异常，请稍候再试";

                if (!TextUtils.isEmpty(event.getErrorMessage()))
                {
                    error = event.getErrorMessage();
                }
                // No model is passed for a failed number lookup.
                mCallback.onFindMobile(false, null, error);
            }
        }
    }
}
