/*
 * Response holder for mtop calls whose payload is parsed into one data object, read and written
 * through a plain getter and setter.
 */
package com.milavan.commonlibrary.weex.net.mtop.common;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 通用的rpc响应接受类
 */
@SuppressWarnings("serial")   //用于消除序列化丢失ID的warning
public class CommonMTopResponse extends BaseOutDo {

    private CommonMTopResponseData data;

    public void setData(CommonMTopResponseData data) {
        this.data = data;
    }

    public CommonMTopResponseData getData() {
        return data;
    }

}
