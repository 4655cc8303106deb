/*
 * Carries a mobile-lookup DTO together with the boolean flag handed to BaseResult, as a read-only
 * result.
 */
package app.util;

import com.milavan.station.event.BaseResult;
import com.milavan.station.mtop.business.datamodel.GetFindMobileDTO;

public class MobileLookupResult extends BaseResult {
    private GetFindMobileDTO mobileInfo;

    public MobileLookupResult(boolean flag, GetFindMobileDTO findMobileDTO) {
        super(flag);
        mobileInfo = findMobileDTO;
    }

    public GetFindMobileDTO getMobileInfo() {
        return mobileInfo;
    }
}
