/*
 * Requests the edge box's configuration through the MTOP request layer and stores the first result
 * on EdgeBoxManager. queryEdgeConfig builds a request from the cached entity id and the box IP and
 * sends it with this API's request type. onEvent takes a QueryEdgeConfigResponse, parses its first
 * result into an EdgeConfigDTO, saves it and turns on auto-connect. Error events are accepted and
 * ignored, and callers share one lazily created instance.
 */
package app.util;

import com.milavan.station.model.event.MtopErrorEvent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.common_business.response.EdgeConfigDTO;
import com.milavan.station.common_business.response.QueryEdgeConfigRequest;
import com.milavan.station.common_business.response.QueryEdgeConfigResponse;

public class EdgeConfigApi extends BaseAPI {

    private EdgeConfigApi() {

    }

    @Nullable
    private static EdgeConfigApi instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    @Nullable
    public static EdgeConfigApi getInstance() {

        if (instance == null) {

            instance = new EdgeConfigApi();
        }
        return instance;
    }


    @Override
    protected int getRequestType() {
        // The request type is the enum constant's ordinal, so it changes if API_QUERY_EDGE_CONFIG
        // moves within ECNMtopRequestType.
        return ECNMtopRequestType.API_QUERY_EDGE_CONFIG.ordinal();
    }

    public void queryEdgeConfig() {

        String boxIp = EdgeBoxManager.getInstance().getBoxIp();

        // Without a box IP there is no device id to send, so no request is made.
        if (TextUtils.isEmpty(boxIp)) {
            return;
        }

        QueryEdgeConfigRequest request = new QueryEdgeConfigRequest();
        request.setEntityId(CompanyInfoCache.getEntityId());
        request.setDeviceId(boxIp);
        mMtopUtil.sendRequest(request, getRequestType(), QueryEdgeConfigResponse.class);
    }

    public void onEvent(@NonNull QueryEdgeConfigResponse response) {

        if (response != null) {

            // The cast requires the data payload to be a fastjson JSONObject; any other type
            // throws ClassCastException.
            JSONObject responseData = (JSONObject)response.getData();
            if (responseData != null) {
                JSONArray dataArray = responseData.getJSONArray("result");
                // Only the first element of the result array is used; a missing or empty array
                // leaves the stored config and auto-connect untouched.
                if (dataArray != null && dataArray.size() > 0) {


                    String jsonData = dataArray.get(0).toString();
                    EdgeConfigDTO configDTO = JSON.parseObject(jsonData, EdgeConfigDTO.class);
                    EdgeBoxManager.getInstance().setConfig(configDTO);

                    // Auto-connect is switched on only after a config has been stored.
                    EdgeBoxManager.getInstance().setAutoConnect(true);
                }

            }
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
    }
}
