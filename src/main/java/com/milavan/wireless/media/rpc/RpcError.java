/*
 * Negative error codes, each paired with a message, that the RPC helpers pass to
 * IRpcCallback.onFailure for bad input, a missing response or an unsuccessful API result.
 */
package com.milavan.wireless.media.rpc;

public class RpcError {

  public static final int ERROR_CODE_INVALID_PARAMETERS = -1001;
  public static final String ERROR_MSG_INVALID_PARAMETERS =
      "Invalid parameters";
  public static final int ERROR_CODE_MTOP_RESPONSE_NULL = -1002;
  public static final String ERROR_MSG_MTOP_RESPONSE_NULL = "No response data.";
  public static final int ERROR_CODE_MTOP_NOT_SUCCESS = -1003;
  public static final String ERROR_MSG_MTOP_NOT_SUCCESS = "Mto API failed.";
}
