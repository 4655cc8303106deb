// Stand-in for the Ariver kernel's result resolver (not served by any registry): makes one answer of
// an extension point call out of the answers of every extension asked.
package com.alibaba.ariver.kernel.api.extension.resolver;

import java.util.List;

public interface ResultResolver<T> {
    T resolve(List<T> results);
}
