// Stand-in for the Ariver framework's running mini-app (not served by any registry): its id, the
// parameters it was started with, and the data objects it holds by type.
package com.alibaba.ariver.app.api;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.node.Node;

public interface App extends Node {
    String getAppId();

    Bundle getStartParams();

    /** The app's data object of that type, null when it holds none. */
    <T> T getData(Class<T> type);

    /** The app's data object of that type; with create, a new one is made and kept when it holds none. */
    <T> T getData(Class<T> type, boolean create);
}
