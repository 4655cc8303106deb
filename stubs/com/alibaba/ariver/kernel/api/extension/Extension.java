// Stand-in for the Ariver kernel's extension type (not served by any registry): an extension is told
// when the kernel takes it in and when it lets it go.
package com.alibaba.ariver.kernel.api.extension;

public interface Extension {
    void onInitialized();

    void onFinalized();
}
