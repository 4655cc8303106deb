// Stand-in for the Ariver kernel's bridge extension marker type (not served by any registry).
package com.alibaba.ariver.kernel.api.extension.bridge;

public interface BridgeExtension {
}
