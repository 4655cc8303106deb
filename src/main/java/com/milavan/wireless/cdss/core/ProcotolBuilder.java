package com.milavan.wireless.cdss.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.data.request.BaseRequest;
import com.milavan.wireless.cdss.data.request.RequestContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Builds the "csp" request frames (BaseRequest around a RequestContent): request_type says what is
 * asked, request_id ties the answer to it, request_parameter carries the topics or data, with the
 * user and group. The types: 1 init, 2 data sync, 3 sequence sync, 4 upward data, 5 uninit, 6 rpc.
 */
public class ProcotolBuilder {

    public static final int TYPE_INIT = 1;
    public static final int TYPE_UPWARD = 4;
    public static final int TYPE_UNINIT = 5;
    public static final int TYPE_RPC = 6;

    private static String newRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Map<String, Object> baseParameter() {
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("user_id", CDSSContext.userId);
        parameter.put("group", CDSSContext.group);
        parameter.put("utdid", CDSSContext.utdid);
        parameter.putAll(CDSSContext.kvParams);
        return parameter;
    }

    private static String build(int type, Object parameter) {
        RequestContent<Object> content = new RequestContent<>();
        content.request_type = type;
        content.request_id = newRequestId();
        content.request_parameter = parameter;
        return JSON.toJSONString(new BaseRequest<>(content));
    }

    /** Asks to start following the topics, each with its registered version. */
    public static String buildInitRequest(String... topics) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String topic : topics) {
            Map<String, String> item = new HashMap<>();
            item.put("topic", topic);
            item.put("version", CDSSContext.getInitReqVersionByTopic(topic));
            list.add(item);
        }
        Map<String, Object> parameter = baseParameter();
        parameter.put("topics", list);
        return build(TYPE_INIT, parameter);
    }

    public static String buildUninitRequest(String... topics) {
        Map<String, Object> parameter = baseParameter();
        parameter.put("topics", topics);
        return build(TYPE_UNINIT, parameter);
    }

    /** type 2 asks for the data after each local sequence, type 3 for the current sequences. */
    public static String buildSyncRequest(int type, List<SyncTopic> syncTopics) {
        List<Map<String, String>> list = new ArrayList<>();
        for (SyncTopic syncTopic : syncTopics) {
            Map<String, String> item = new HashMap<>();
            item.put("topic", syncTopic.topic);
            item.put("sequence", syncTopic.sequence);
            item.put("version", syncTopic.version);
            list.add(item);
        }
        Map<String, Object> parameter = baseParameter();
        parameter.put("topics", list);
        return build(type, parameter);
    }

    /** Upward rows (saved first, so their local ids and uuids are known) for one topic. */
    public static String buildRequest(String topic, Map<UpwardRequestDO, String> savedRows) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (UpwardRequestDO row : savedRows.keySet()) {
            Map<String, Object> item = new HashMap<>();
            item.put("local_id", row.localId);
            item.put("uuid", row.uuid);
            item.put("method", row.method);
            item.put("data", row.data);
            rows.add(item);
        }
        Map<String, Object> parameter = baseParameter();
        parameter.put("topic", topic);
        parameter.put("data_rows", rows);
        return build(TYPE_UPWARD, parameter);
    }

    /** Upward free-form content for one topic. */
    public static String buildRequest(String topic, String data) {
        Map<String, Object> parameter = baseParameter();
        parameter.put("topic", topic);
        parameter.put("data", data);
        return build(TYPE_UPWARD, parameter);
    }

    public static BaseRequest buildRpcRequest(String topic, String content) {
        Map<String, Object> parameter = baseParameter();
        parameter.put("topic", topic);
        parameter.put("data", content);
        RequestContent<Object> requestContent = new RequestContent<>();
        requestContent.request_type = TYPE_RPC;
        requestContent.request_id = newRequestId();
        requestContent.request_parameter = parameter;
        return new BaseRequest<>(requestContent);
    }

    /** The same frame under a new request id (for sending again on another channel). */
    public static String resetRequestId(String frame) {
        try {
            JSONObject json = JSON.parseObject(frame);
            JSONObject content = json.getJSONObject("content");
            if (content != null) {
                content.put("request_id", newRequestId());
            }
            return json.toJSONString();
        } catch (Exception e) {
            return frame;
        }
    }
}
