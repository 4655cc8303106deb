/*
 * Declares one void call that marks a message, by id, with an integer read result.
 */
package com.milavan.station.mtop.api;

public interface IMsgCenterMarkMsgAPI {

    void markReadMessage(long messageId, int readResult);
}
