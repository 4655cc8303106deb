// Stand-in for the Ariver kernel's node type (not served by any registry): an app or a page, the
// scope an extension point is asked in.
package com.alibaba.ariver.kernel.api.node;

public interface Node {
}
