/*
 * Receives the outcome of a verification as a success flag, a message, an RPResult and two more
 * strings.
 */
package app.util;

import com.alibaba.security.realidentity.RPResult;

public interface VerifyCallback {

    void onResult(boolean success, String message, RPResult result, String detail, String extra);

}
