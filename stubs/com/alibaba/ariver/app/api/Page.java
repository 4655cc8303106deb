// Stand-in for the Ariver framework's page of a running mini-app (not served by any registry): the
// app it belongs to and the scene parameters it was opened with.
package com.alibaba.ariver.app.api;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.node.Node;

public interface Page extends Node {
    App getApp();

    Bundle getSceneParams();
}
