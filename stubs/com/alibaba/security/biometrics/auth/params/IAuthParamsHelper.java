// Stand-in for the biometrics SDK's parameter set type.
package com.alibaba.security.biometrics.auth.params;

import android.os.Bundle;

public interface IAuthParamsHelper {
    Bundle buildParams();

    void clear();

    void explainParams(Bundle bundle);
}
