/*
 * Clears cached location data by nulling the static Wi-Fi info in MtopHeaderUtils and the last
 * AMap location in STGpsService.
 */
package app.util;

import com.milavan.station.common_business.request.component.MtopHeaderUtils;
import com.milavan.station.foundation.service.STGpsService;

public class LocationCacheReset {
    public static boolean enabled;

    /**
     * 主动清除定位的缓存
     */
    public static void clearLocationCache() {
        MtopHeaderUtils.sWifiInfo = null;
        STGpsService.sAMapLocation = null;
    }
}
