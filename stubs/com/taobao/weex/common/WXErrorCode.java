/* Stand-in for the Weex 1 SDK (com.taobao.weex), which no registry serves: no JS engine runs here. */
package com.taobao.weex.common;

/** Error codes the render listener receives in onException. */
public enum WXErrorCode {
    WX_ERR_JS_FRAMEWORK("-1002", "js framework not initialized"),
    WX_ERR_JS_REINIT_FRAMEWORK("-1003", "js framework reinit failed"),
    WX_ERR_JS_EXECUTE("-1004", "js execute failed"),
    WX_ERR_INVOKE_NATIVE("-1005", "invoke native failed"),
    WX_RENDER_ERR_JS_CREATE_INSTANCE("-9600", "create instance failed"),
    WX_RENDER_ERR_JS_CREATE_INSTANCE_CONTEXT("-9601", "create instance context failed"),
    WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED("-1006", "instance create failed"),
    WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED_JS("-1007", "instance create failed: js"),
    WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED("-1008", "bundle download failed"),
    WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED("-1009", "content length check failed"),
    WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR("-1010", "bundle content type error");

    private final String errorCode;
    private final String errorMsg;

    WXErrorCode(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
