// Stand-in for the Atlas runtime variables (host framework, served by no registry): the running
// Application, set by the Atlas delegate.
package android.taobao.atlas.runtime;

import android.app.Application;

public class RuntimeVariables {

    public static Application application;
}
