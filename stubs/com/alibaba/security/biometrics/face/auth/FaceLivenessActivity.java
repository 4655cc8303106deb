// Stand-in for the biometrics SDK's face liveness screen. No liveness engine stands behind it:
// the screen says so and the verification ends "not verified" (error 1009, the detector could
// not start).
package com.alibaba.security.biometrics.face.auth;

import android.content.DialogInterface;
import android.os.Bundle;

public class FaceLivenessActivity extends FaceBaseActivity {
    private static final int ERROR_NOT_VERIFIED = 1009;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iconAlert(DIALOG_ALGORITHM_INIT_FAIL_INDEX, "人脸验证不可用，未能完成验证", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                notVerified();
            }
        }, null, null, false);
    }

    @Override
    public void onBackPressed() {
        notVerified();
    }

    private void notVerified() {
        Bundle result = new Bundle();
        result.putInt("succ", 0);
        sendResponseError(ERROR_NOT_VERIFIED, result);
    }
}
