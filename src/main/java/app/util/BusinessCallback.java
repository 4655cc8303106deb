/*
 * Callback receiving an MtopBusiness together with its response data as a JSON string.
 */
package app.util;

import com.taobao.tao.remotebusiness.MtopBusiness;

public interface BusinessCallback {
    void onResponse(MtopBusiness business, String dataJsonString);
}
