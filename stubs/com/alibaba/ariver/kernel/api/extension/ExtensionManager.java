// Stand-in for the Ariver kernel's extension registry (not served by any registry): the extensions
// the host registers, found by the extension point type they implement.
package com.alibaba.ariver.kernel.api.extension;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExtensionManager {
    private final List<Extension> extensions = new CopyOnWriteArrayList<Extension>();

    public void registerExtension(Extension extension) {
        if (extension != null && !extensions.contains(extension)) {
            extensions.add(extension);
            extension.onInitialized();
        }
    }

    public void unregisterExtension(Extension extension) {
        if (extensions.remove(extension)) {
            extension.onFinalized();
        }
    }

    /** The registered extensions that implement the point, in the order they were registered. */
    public <T extends Extension> List<T> getExtensions(Class<T> point) {
        List<T> found = new ArrayList<T>();
        for (Extension extension : extensions) {
            if (point.isInstance(extension)) {
                found.add(point.cast(extension));
            }
        }
        return found;
    }
}
