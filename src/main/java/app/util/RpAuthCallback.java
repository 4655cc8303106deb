package app.util;

/**
 * Outcome of a real-person verification (CnmRpAuth.rpAuth): where a failure came from
 * (CnmRpAuthErrorType) with its code and message.
 */
public interface RpAuthCallback {
    void onResult(boolean success, String errorReason, String errorCode, String errorMsg);
}
