/*
 * Shows native pickers for H5 and Weex pages: a single-column list picker for both, and a date
 * picker for Weex only. Both list entry paths reduce their models to a list of name strings for
 * the private pickOneGroup, which reports the chosen row index. Each caller then swaps that index
 * for the model at the same position before sending, so rows and models must keep the same order.
 * The date picker reads its settings from an option map and answers the Weex callback directly
 * with a success/didFinish map.
 */
package com.milavan.one.hybrid.common.module;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.milavan.one.hybrid.common.model.CNPickModel;
import com.milavan.one.hybrid.common.view.DatePickerView;
import com.milavan.pickview.SinglePickerView;
import com.milavan.pickview.cp.SinglePicker;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择器
 */
@CNCHybridModule
public class CNCPicker extends BaseCNCHybridModule {

    private static final String ACTION_PICKONEGROUP = "pickOneGroup";

    private static final String KEY_MODELS = "models";

    @Override
    public List<String> geH5PluginActions() {
        ArrayList<String> actions = new ArrayList<>();
        actions.add(ACTION_PICKONEGROUP);
        return actions;
    }

    @Override
    public boolean onH5Event(H5Event event, final H5BridgeContext bridgeContext) {
        JSONObject data = getH5Data(event);
        // H5 input needs a models array whose items are objects with a name field; otherwise the
        // call fails with 1004 and returns false.
        if (data != null && data.containsKey(KEY_MODELS)) {
            final JSONArray models = data.getJSONArray(KEY_MODELS);
            pickOneGroup(toStringList(models), new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    if (response.success && response.data != null) {
                        // Swaps the index for the JSON model at that position, so the page gets
                        // back the full object it sent; picking row 2 of three models returns
                        // models[2].
                        response.data = models.get((Integer) response.data);
                    }

                    sendResultToH5(bridgeContext, response);
                }
            });
            return true;
        }

        sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1004, "data is null or has no models!"));

        return false;
    }


    /**
     * 日期选择
     * @param option {selectedDate , startDate , endDate , dateFormat , title , autohide}
     * @param callback pick的回调
     */
    @JSMethod
    public void pickDate(Map<String, Object> option, final JSCallback callback) {
        // Missing options fall back to empty strings, and autohide falls back to true.
        String selectedDate = getOption(option, "selectedDate", "");
        String endDate = getOption(option, "endDate", "");
        String startDate = getOption(option, "startDate", "");
        String dateFormat = getOption(option, "dateFormat", "");
        String title = getOption(option, "title", "");
        boolean autoHide = getOption(option, "autohide", true);

        DatePickerView.pickDate(mWXSDKInstance.getContext(), title, selectedDate, endDate, startDate, dateFormat, autoHide, new DatePickerView.OnPickListener() {
            @Override
            public void onPick(boolean success, @Nullable String dateString) {
                // A cancelled pick still sends success true, with didFinish false and no data. A
                // finished pick wraps the date string in CNPickModel.
                if (success) {
                    Map<String, Object> response = new HashMap<>();
                    response.put("success", true);
                    response.put("didFinish", true);
                    response.put("data", new CNPickModel(dateString));
                    callback.invoke(response);
                } else {
                    Map<String, Object> response = new HashMap<>();
                    response.put("success", true);
                    response.put("didFinish", false);
                    callback.invoke(response);
                }
            }
        });
    }

    /**
     * Rows are built from PickerModel.name, and the response data becomes the chosen PickerModel
     * itself, code included.
     */
    @JSMethod
    public void pickOneGroup(List<PickerModel> data, final JSCallback callback) {
        try {
            pickOneGroup(toStringList(data), new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    if (response.success && response.data != null) {
                        response.data = data.get((Integer) response.data);
                    }
                    sendResultToWeex(callback, response);
                }
            });
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }

    private void pickOneGroup(List<String> data, final IHybridCallback callback) {
        // A null or empty list fails at once with 1004 and shows no view.
        if (data != null && data.size() > 0) {
            final SinglePickerView singlePickerView = new SinglePickerView(getActivity());
            singlePickerView.setSinglePickerListener(new SinglePicker.SinglePickerListener() {
                @Override
                public void onDrawFinish() {
                }

                @Override
                public void selected(int index) {
                    // Only the row index is reported; each caller maps it back to its own model.
                    callback.onResult(HybridResponse.newSuccessResponse(index));
                }
            });


            singlePickerView.setData(data, "", 0);
            singlePickerView.show();

        } else {
            callback.onResult(HybridResponse.newFailResponse(1004, "moduls is null!"));
        }
    }


    /**
     * Each element must be a JSONObject; its name becomes the row label, and a missing name gives
     * a null label.
     */
    private List<String> toStringList(JSONArray jsonArray) {
        List<String> data = new ArrayList<>();
        int length = jsonArray.size();

        for (int i = 0; i < length; i++) {
            JSONObject model = (JSONObject) jsonArray.get(i);
            data.add(model.getString("name"));
        }
        return data;
    }

    private List<String> toStringList(List<PickerModel> data) {
        // A null list stays null, so pickOneGroup reports the empty-list failure.
        if (data == null) return null;
        List<String> tmp = new ArrayList<>();
        for (PickerModel model : data) {
            tmp.add(model.name);
        }
        return tmp;
    }

    /**
     * Returns defaultVlue when the key is missing or maps to null. Otherwise the value is cast to
     * T without a check, so a wrong type fails only where the caller uses it.
     */
    private <T> T getOption(Map<String, Object> option, String key, T defaultVlue) {
        Object value = option.get(key);
        if(value == null) return defaultVlue;
        return (T) value;
    }


    /**
     * Weex row model: only name is displayed, and the whole object is returned on selection.
     */
    public static class PickerModel {
        public String name;
        public String code;
    }
}
