// Stand-in for CCDN's resource manager type (not served by any registry): finds, checks, writes and
// fetches ahead cached resources.
package com.alipay.mobile.network.ccdn;

import com.alipay.mobile.network.ccdn.api.AsynExecResult;
import com.alipay.mobile.network.ccdn.api.Resource;
import com.alipay.mobile.network.ccdn.api.ResourceWriter;
import com.alipay.mobile.network.ccdn.jni.ResourceDescriptor;

import java.util.Map;

public interface ResourceManager {
    Resource getResource(ResourceDescriptor descriptor, String bizId, Map<String, String> trackData);

    boolean hasResource(ResourceDescriptor descriptor);

    ResourceWriter openWriter(ResourceDescriptor descriptor, Map<String, String> trackData);

    AsynExecResult prefetch(ResourceDescriptor descriptor, boolean validate, boolean wait);
}
