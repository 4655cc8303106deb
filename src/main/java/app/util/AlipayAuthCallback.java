package app.util;

/**
 * Outcome of an Alipay authorization started through AlipayAuthorizeHelper.
 */
public interface AlipayAuthCallback {
    void onSuccess(AlipayAuthorizeResult authResult);

    void onCancel();

    void onError(int errorCode, String errorMsg);
}
