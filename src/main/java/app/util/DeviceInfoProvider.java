package app.util;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cndevice.DeviceInformationManager;
import com.milavan.wireless.cndevice.content.dto.DeviceDTO;

/**
 * The device information a page may read, as JSON: the device module's full record when it is
 * initialized, else the build facts.
 */
public class DeviceInfoProvider {

    public static JSONObject collect() {
        Context context = ContextHolder.getInstance().getContext();
        DeviceDTO device = context == null ? null : DeviceInformationManager.getInstance().getDeviceInformation(context);
        if (device != null) {
            return (JSONObject) JSON.toJSON(device);
        }
        JSONObject json = new JSONObject();
        json.put("brand", Build.BRAND);
        json.put("deviceModel", Build.MODEL);
        json.put("systemType", "Android");
        json.put("systemVersion", Build.VERSION.RELEASE);
        return json;
    }
}
