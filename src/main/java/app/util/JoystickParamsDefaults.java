package app.util;

import com.milavan.joystick.IJoystickParams;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * What the joystick module uses where the app hands it no own value: no ids, no mock data, no
 * gear setting, and gateway calls sent as plain version 1.0 requests with the session.
 */
public class JoystickParamsDefaults {

    public static boolean gearSettingEnable(IJoystickParams params) {
        return false;
    }

    public static boolean requestNetworkWithNewApi(IJoystickParams params) {
        return false;
    }

    public static boolean useMilavanMtopInstance(IJoystickParams params) {
        return false;
    }

    public static String getCnEmployeeId(IJoystickParams params) {
        return "";
    }

    public static String getCnOrgCode(IJoystickParams params) {
        return "";
    }

    public static String getCnStationId(IJoystickParams params) {
        return "";
    }

    public static Map<String, String> getMockTestMap(IJoystickParams params) {
        return new HashMap<>();
    }

    /** Departure needs no action unless the app handles it. */
    public static void onDepartureEnabled(IJoystickParams params) {
    }

    public static void mtopRequest(IJoystickParams params, String api, MethodEnum method, Map<String, String> data,
                                   IRemoteBaseListener listener) {
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(true);
        request.setData(ReflectUtil.convertMapToDataStr(data));
        MtopBusiness business = MtopBusiness.build(request);
        business.reqMethod(method == null ? MethodEnum.POST : method);
        business.registerListener(listener);
        business.startRequest();
    }
}
