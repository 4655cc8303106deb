/*
 * Answers whether a package can move to a self-service action. It holds a flag and toast text,
 * plus an operation response that can carry a jump link and receiver details.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CheckPkgToSelfOperationActionDTO implements IMTOPDataObject {
    public boolean canToSelfAction;
    public String toastMsg;
    public PkgOperationResponseDTO operationResponseDTO;

    /**
     * The nested classes are static, so they can be created without an outer instance.
     */
    public static class PkgOperationResponseDTO {
        public boolean doAction;
        /**
         * 执行动作链接
         */
        public String jumpLink;

        /**
         * 收件人信息
         */
        public ReceiverInfoDTO userInfo;
    }

    public static class ReceiverInfoDTO {
        public String callMobile;

        /**
         * 运单号
         */
        public String mailNo;

        public String receiverMobile;

        public String receiverName;
    }
}
