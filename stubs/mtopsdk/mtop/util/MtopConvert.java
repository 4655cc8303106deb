// Stand-in for the Mtop gateway SDK's converters: a request object's fields to a gateway request,
// and the gateway's JSON answer to the response class a caller names (via fastjson).
package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopConvert {
    private static final String TAG = "mtopsdk.MtopConvert";

    /**
     * API_NAME, VERSION, NEED_ECODE and NEED_SESSION set the call; every other instance field that
     * holds a value becomes a data parameter (plain values as text, others as JSON).
     */
    public static MtopRequest inputDoToMtopRequest(Object input) {
        if (input instanceof MtopRequest) {
            return (MtopRequest) input;
        }
        MtopRequest request = new MtopRequest();
        if (input == null) {
            return request;
        }
        Map<String, String> data = new LinkedHashMap<>();
        for (Class<?> c = input.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(input);
                    String name = field.getName();
                    if ("API_NAME".equals(name)) {
                        if (request.getApiName() == null && value != null) request.setApiName(value.toString());
                    } else if ("VERSION".equals(name)) {
                        if (request.getVersion() == null && value != null) request.setVersion(value.toString());
                    } else if ("NEED_ECODE".equals(name)) {
                        request.setNeedEcode(Boolean.TRUE.equals(value));
                    } else if ("NEED_SESSION".equals(name)) {
                        request.setNeedSession(Boolean.TRUE.equals(value));
                    } else if (value != null && !data.containsKey(name)) {
                        data.put(name, isPlain(value) ? String.valueOf(value) : JSON.toJSONString(value));
                    }
                } catch (Exception e) {
                    TBSdkLog.w(TAG, "[inputDoToMtopRequest] field " + field.getName() + " unreadable", e);
                }
            }
        }
        request.dataParams = data;
        request.setData(ReflectUtil.convertMapToDataStr(data));
        return request;
    }

    private static boolean isPlain(Object value) {
        return value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum;
    }

    public static BaseOutDo jsonToOutputDO(byte[] bytes, Class<?> outClass) {
        if (bytes == null || bytes.length == 0 || outClass == null) {
            return null;
        }
        try {
            Object out = JSON.parseObject(new String(bytes, StandardCharsets.UTF_8), outClass);
            return out instanceof BaseOutDo ? (BaseOutDo) out : null;
        } catch (Exception e) {
            TBSdkLog.e(TAG, "[jsonToOutputDO] parse to " + outClass.getName() + " failed", e);
            return null;
        }
    }

    public static BaseOutDo mtopResponseToOutputDO(MtopResponse response, Class<?> outClass) {
        return response == null ? null : jsonToOutputDO(response.getBytedata(), outClass);
    }

}
