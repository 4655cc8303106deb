// Stand-in for the Ariver kernel's bridge extension type (not served by any registry): a set of
// JSAPIs, an extension told when it is taken in and let go (nothing to do unless overridden);
// permit() is the permission they need (none unless overridden).
package com.alibaba.ariver.kernel.api.extension.bridge;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.security.Permission;

public interface BridgeExtension extends Extension {

    @Override
    default void onInitialized() {
    }

    @Override
    default void onFinalized() {
    }

    default Permission permit() {
        return null;
    }
}
