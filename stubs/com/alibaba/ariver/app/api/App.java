// Stand-in for the Ariver framework's running mini-app (not served by any registry): its id and the
// parameters it was started with.
package com.alibaba.ariver.app.api;

import android.os.Bundle;

public interface App {
    String getAppId();

    Bundle getStartParams();
}
