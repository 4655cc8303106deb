/*
 * Holds a doAction string, a jumpLink and a nested BeanUserInfo with callMobile, mailNo and the
 * receiver's name and mobile.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryPkgOperationActionDTO implements IMTOPDataObject {
    public String doAction;
    public String jumpLink;
    public BeanUserInfo userInfo;

    public static class BeanUserInfo {
        public String callMobile;
        public String mailNo;
        public String receiverMobile;
        public String receiverName;
    }
}
