// Stand-in for the Ariver kernel's permission of a bridge extension (not served by any registry);
// null means no extra permission is needed.
package com.alibaba.ariver.kernel.api.security;

public interface Permission {
}
