/*
 * Request that closes a one-key-locker order at version 2.0, identified only by stationordercode.
 * It also implements MtopMilavanStationBaseRequest. The @Override marks on getAPI_NAME and
 * getVERSION show those two come from an implemented interface, yet name and version can still be
 * changed through setters.
 */
package com.milavan.station.mtop.business.request;

import com.milavan.station.common_business.request.deprecated.MtopMilavanStationBaseRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationOnekeylockerOrderCloseRequest implements IMTOPDataObject,
        MtopMilavanStationBaseRequest {

    /**
	* API名称
	*/
    private String API_NAME = "mtop.milavan.station.poststation.onekeylocker.order.close";

    /**
	* 版本号
	*/
    private String VERSION = "2.0";

    /**
	* 是否需要ECode
	*/
    private boolean NEED_ECODE = false;

    /**
	* 是否需要Session
	*/
    private boolean NEED_SESSION = true;

    /**
     * Has no initializer but still starts null as an object field. Its all-lowercase name differs
     * from stationOrderCode in the create request, so the two properties do not share a name.
     */
    private String stationordercode;

    @Override
    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getStationordercode() {
        return stationordercode;
    }

    @Override
    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setAPI_NAME( String value ) {
        API_NAME = value;
    }

    public void setNEED_ECODE( boolean value ) {
        NEED_ECODE = value;
    }

    public void setNEED_SESSION( boolean value ) {
        NEED_SESSION = value;
    }

    public void setStationordercode( String value ) {
        stationordercode = value;
    }

    public void setVERSION( String value ) {
        VERSION = value;
    }
}
