// Stand-in for the Ariver resource module's app scene (not served by any registry): which version
// of a mini-app is running, read from the "nbsn" start parameter (online when absent).
package com.alibaba.ariver.resource.api.models;

import android.os.Bundle;

public enum AppInfoScene {
    ONLINE, DEBUG, TRIAL, REVIEW, DEVELOP;

    public static AppInfoScene extractScene(Bundle startParams) {
        String name = startParams == null ? null : startParams.getString("nbsn");
        if (name != null) {
            for (AppInfoScene scene : values()) {
                if (scene.name().equalsIgnoreCase(name)) {
                    return scene;
                }
            }
        }
        return ONLINE;
    }

    public static boolean isDevSource(Bundle startParams) {
        return extractScene(startParams) != ONLINE;
    }
}
