/*
 * Single-flag payload: whether check-in by special phone number is enabled.
 */
package com.milavan.station.checkin.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QuerySpecialMobileResultDTO implements IMTOPDataObject {
    /**
     * 是否开启特殊手机号签收
     */
    public boolean openSpecialMobileCheckin;
}
