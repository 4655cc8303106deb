// Stand-in for the Ariver extension point that sees each resource a mini-app loads (not served by
// any registry): it answers the resource to use.
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ResourceInterceptPoint extends Extension {
    Resource intercept(Resource resource);
}
