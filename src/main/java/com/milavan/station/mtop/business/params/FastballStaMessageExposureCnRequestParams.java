/*
 * Holds the two parameter key names for a message exposure request.
 */
package com.milavan.station.mtop.business.params;

public class FastballStaMessageExposureCnRequestParams {

    public static final String MESSAGE_TYPE = "messageType";

    public static final String MESSAGE_ID = "messageId";
}
