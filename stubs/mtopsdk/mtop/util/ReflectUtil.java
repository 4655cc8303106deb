// Stand-in for the Mtop gateway SDK's reflection helpers.
package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class ReflectUtil {
    /** The data parameters as one JSON object text; null or empty gives "{}". */
    public static String convertMapToDataStr(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return "{}";
        }
        return JSON.toJSONString(map);
    }
}
