/*
 * Abstract generic base for response payloads. Lombok's @Data generates accessors, equals,
 * hashCode and toString for the four fields, and subclasses fix T.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.common;

import lombok.Data;
import mtopsdk.mtop.domain.IMTOPDataObject;

@Data
public abstract class  BaseMtopResponseData<T> implements IMTOPDataObject{
    /**
     * T类型结果
     **/
    private T data;
    /**
     * 客户端跳转的uri
     **/
    private String action;
    /**
     * action对应的message
     **/
    private String message;
    /**
     * 服务端跳转的uri
     **/
    private String uri;



}
