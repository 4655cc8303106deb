// Stand-in for the Ariver kernel's node-aware extension type (not served by any registry): an
// extension told the node of its type that it is asked in.
package com.alibaba.ariver.kernel.api.node;

import java.lang.ref.WeakReference;

public interface NodeAware<T> {
    Class<T> getNodeType();

    void setNode(WeakReference<T> node);
}
