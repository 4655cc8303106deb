// Stand-in for the biometrics SDK's device check before a face verification.
package com.alibaba.security.biometrics.face.auth.service.enviroment;

import android.os.Bundle;

public interface Inspector {
    boolean checkEnvironment(Bundle params);

    int getErrorCode();
}
