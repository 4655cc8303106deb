/*
 * Describes one request to the box: protocol, action description, string parameters, a typed
 * payload, timeout and network statistics. Each instance gets a fresh requestId from its field
 * initializer before any constructor body runs. toString renders the whole object as JSON through
 * fastjson.
 */
package com.milavan.iot.edge.network.model;

import com.alibaba.fastjson.JSON;
import com.milavan.iot.edge.network.protocol.Protocol;
import com.milavan.iot.edge.network.statistic.NetStatistics;

import java.io.Serializable;
import java.util.Map;

import app.util.IdGenerator;

/**
 * 小盒请求实体类
 */
public class Request<T> implements Serializable{

    /**
     * 网络请求协议
     */
    private Protocol protocol;

    /**
     * 请求描述信息
     */
    private String action;


    /**
     * 请求参数
     */
    private Map<String, String> params;

    /**
     * 请求数据
     */
    private T payload;

    /**
     * 超时时间
     */
    private int timeout = 30 * 1000;

    /**
     * 请求id
     */
    private String requestId = generateRequestId();

    /**
     * 网络统计
     */
    private NetStatistics netStatistics;

    /**
     * Leaves protocol, action, params and payload null, while timeout stays at 30 * 1000 and a
     * requestId is still generated.
     */
    public Request() {}

    public Request(Protocol protocol) {
        this.protocol = protocol;
    }

    public Request(T payload, String action) {
        this.payload = payload;
        this.action = action;
    }

    public Request(Protocol protocol, T payload, String action) {
        this.protocol = protocol;
        this.payload = payload;
        this.action = action;
    }

    public Request(Protocol protocol, T payload, String action,Map<String,String> params) {
        this.params = params;
        this.protocol = protocol;
        this.payload = payload;
        this.action = action;
    }

    /**
     * The only constructor that overrides the 30000 default timeout; all the others keep it unless
     * setTimeout is called later.
     */
    public Request(Protocol protocol, T payload, String action, int timeout,Map<String,String> params) {
        this.params = params;
        this.protocol = protocol;
        this.payload = payload;
        this.action = action;
        this.timeout = timeout;
    }

    public T getPayload() {
        return payload;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    /**
     * @return 请求描述信息
     */
    public String getAction(){
        return action;
    }

    /**
     * 设置请求的描述信息
     */
    public void setAction(String action){
        this.action = action;
    }


    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public NetStatistics getNetStatistics() {
        return netStatistics;
    }

    public void setNetStatistics(NetStatistics netStatistics) {
        this.netStatistics = netStatistics;
    }

    @Override
    public String toString() {
        // fastjson serializes the object's properties, so protocol, payload and netStatistics
        // appear as nested JSON in the text.
        return JSON.toJSONString(this);
    }

    public String generateRequestId() {
        // Builds the id from IdGenerator's value, a hyphen and the current epoch milliseconds, in
        // the form <generated>-<millis>.
        return IdGenerator.generate() + "-" + System.currentTimeMillis();
    }
}
