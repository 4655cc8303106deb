// Stand-in for the biometrics SDK's face verification parameters, read from the verification's
// parameter bundle.
package com.alibaba.security.biometrics.auth.params;

import android.os.Bundle;

public class FaceParamsHelper extends AuthParamsHelper {

    public static FaceParamsHelper explain(Bundle bundle) {
        FaceParamsHelper helper = new FaceParamsHelper();
        if (bundle != null) {
            helper.explainParams(bundle);
        }
        return helper;
    }
}
