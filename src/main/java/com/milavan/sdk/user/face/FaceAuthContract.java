/*
 * Defines the shared status codes, intent key names and the view and helper callbacks that connect
 * the face-auth screens to the code that starts verification.
 */
package com.milavan.sdk.user.face;

public interface FaceAuthContract {

    String EXTRA_NAME = "extra_name";
    String EXTRA_INT_STATUS = "extra_status";

    int STATUS_NOT_VERIFIED = -1;
    int STATUS_REVIEWING = 0;
    int STATUS_SUCCEEDED = 1;
    int STATUS_FAILED = 2;

    interface View {
        void onNotVerified();
        void onAuthSucceeded();
        void onAuthFailed();
        void onAuthReviewing();
    }

    interface Helper {
        void requestAuth();
    }
}
