// Stand-in for the Atlas runtime context (host framework, served by no registry): with no bundles
// to resolve, starting and binding services go to the base context as they are.
package android.taobao.atlas.runtime;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

public class RuntimeContextWrapper extends ContextWrapper {

    private final Resources resources;

    public RuntimeContextWrapper(Context base, Resources resources) {
        super(base);
        this.resources = resources;
    }

    @Override
    public Resources getResources() {
        return resources != null ? resources : super.getResources();
    }
}
