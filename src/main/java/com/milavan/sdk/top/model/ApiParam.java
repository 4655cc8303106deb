/*
 * Describes one TOP gateway request as an object and turns it into a signed, key-sorted parameter
 * map. Subclasses supply the API name through methodName() and name their response model as the
 * type argument, which getTopDataType() reads back by reflection. buildParams() sets method,
 * responseKey, timestamp and sign, so they hold no values until it has run. It merges the
 * annotated fields with extraMap, signs the result and then appends the signature.
 */
package com.milavan.sdk.top.model;

import com.milavan.sdk.top.ITopSign;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpRichParamModel;
import com.litesuits.http.request.param.NonHttpParam;
import com.litesuits.http.request.query.JsonQueryBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

@SuppressWarnings("unused")
public abstract class ApiParam<T> extends HttpRichParamModel implements ApiModel {

    /**
     * Shared by every instance; it maps the fields marked HttpParam into key-value pairs under
     * their annotated names.
     */
    @NonHttpParam
    protected static final JsonQueryBuilder objToMap = new JsonQueryBuilder();
    @NonHttpParam
    private Map         extraMap;
    @HttpParam("client_type")
    private String      client_type  = "android";
    @HttpParam("format")
    private String      format       = "json";
    @HttpParam("method")
    public  String      method;
    @HttpParam("sign_method")
    private String      sign_method  = "md5";
    @HttpParam("v")
    private String      v            = "2.0";
    @HttpParam("app_key")
    private String      app_key;
    @HttpParam("timestamp")
    private String      timestamp;
    @HttpParam("sign")
    private String      sign;
    @NonHttpParam
    public  String      responseKey; // Response的Key

    public boolean printDetail() {
        return false;
    }

    /**
     * 构建完整网络请求参数
     */
    public TreeMap<String, String> buildParams(String appKey, ITopSign signE) {
        try {
            this.app_key = appKey;
            this.method = methodName(); // methodName()方法必须实现
            // For example, a method of "a.b.c" gives the key "a_b_c_response".
            this.responseKey = method.replace(".", "_").concat("_response");
            // Only the calendar date is sent, with no time of day.
            this.timestamp = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

            // 将参数实例通过注解映射出支持key-value形式map对象
            TreeMap<String, String> params = new TreeMap<>();

            // 1, 通过注解统一生成Map
            params.putAll(objToMap.buildPrimaryMap(this));

            // 2, 存在注解无法预先确定的额外字段, 通过获取具体实例手动添加
            if (null != extraMap) {
                // Extra entries override annotated fields that have the same key. Their keys must
                // be Strings, because the TreeMap compares them.
                params.putAll(extraMap);
            }

            // 生成签名
            this.sign = signE.sign(params);
            // 追加签名
            params.put("sign", this.sign);

            // The signer receives the map in sorted key order before "sign" is added, so the
            // signature covers every other entry but not itself.
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including a null methodName(), is printed and yields null, so callers must
        // check for null.
        return null;
    }

    public abstract String methodName();

    public Type getTopDataType() {
        // This works only when the concrete class directly extends ApiParam with a concrete type
        // argument; otherwise the cast to ParameterizedType fails.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    // region 参数设置
    public void setExtraMap(Map extraMap) {
        this.extraMap = extraMap;
    }

    public Map getExtraMap() {
        return extraMap;
    }
    // endregion

    @Override
    public String toString() {
        return ", responseKey='" + responseKey + '\'' +
               ", method='" + method + '\'' +
               ", client_type='" + client_type + '\'' +
               ", format='" + format + '\'' +
               ", sign_method='" + sign_method + '\'' +
               ", v='" + v + '\'' +
               ", app_key='" + app_key + '\'' +
               ", timestamp='" + timestamp + '\'' +
               ", sign='" + sign + '\'' +
               super.toString();
    }
}
