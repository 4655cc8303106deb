// Stand-in for the Ariver kernel's environment service type (not served by any registry; the host
// sets one in RVProxy): the application context.
package com.alibaba.ariver.kernel.common.service;

import android.app.Application;

public interface RVEnvironmentService {
    Application getApplicationContext();
}
