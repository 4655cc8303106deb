// Stand-in for the Ariver kernel's bridge extension type (not served by any registry): a set of
// JSAPIs; permit() is the permission they need (none unless overridden).
package com.alibaba.ariver.kernel.api.extension.bridge;

import com.alibaba.ariver.kernel.api.security.Permission;

public interface BridgeExtension {

    default Permission permit() {
        return null;
    }
}
