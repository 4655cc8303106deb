// Stand-in for the mini-app favorites response (not served by any registry): success, result code
// (as text and number), message and data, made with its Builder.
package com.alipay.mobile.aompfavorite.common;

public class FavoriteResponse<R> {
    public boolean success;
    public String resultCode;
    public int resultIntCode;
    public String resultMsg;
    public R resultData;

    public static Builder getBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final FavoriteResponse response = new FavoriteResponse();

        public Builder setSuccess(boolean success) {
            response.success = success;
            return this;
        }

        public Builder setResultCode(String resultCode) {
            response.resultCode = resultCode;
            return this;
        }

        public Builder setResultIntCode(int resultIntCode) {
            response.resultIntCode = resultIntCode;
            return this;
        }

        public Builder setResultMsg(String resultMsg) {
            response.resultMsg = resultMsg;
            return this;
        }

        @SuppressWarnings("unchecked")
        public Builder setResultData(Object resultData) {
            response.resultData = resultData;
            return this;
        }

        public FavoriteResponse create() {
            return response;
        }
    }
}
