/*
 * Serializable response that extends BaseRes and adds a public string-to-string map named data.
 */
package com.alipay.mobile.nebula.appcenter.model;

import java.io.Serializable;
import java.util.Map;

public class ClientConfigRes extends BaseRes implements Serializable{
    public Map<String, String> data;
    public ClientConfigRes(){}
}
