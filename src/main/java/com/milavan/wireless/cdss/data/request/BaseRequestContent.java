/*
 * Empty serializable base type that bounds the content parameter of BaseRequest.
 */
package com.milavan.wireless.cdss.data.request;

import java.io.Serializable;

public class BaseRequestContent<T> implements Serializable {
}
