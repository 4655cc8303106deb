// Stand-in for the Atlas bundle class (obfuscated name, as the update SDK calls it): an installed
// bundle with its archive (a()) and dex optimisation (e()). The framework stand-in never hands one
// out.
package android.taobao.atlas.framework;

import org.osgi.framework.Bundle;

public abstract class f implements Bundle {

    public interface Archive {
        boolean isDexOpted();
    }

    public abstract Archive a();

    public abstract void e();
}
