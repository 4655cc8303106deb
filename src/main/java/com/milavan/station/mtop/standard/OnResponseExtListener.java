/*
 * Callback with one method that receives a string-keyed map.
 */
package com.milavan.station.mtop.standard;

import java.util.Map;

public interface OnResponseExtListener {
    /*
     *@param : extMap mtop返回的请求信息，可以根据实际需要判断请求结果
     */
    void onExt(Map<String, Object> extMap);
}
