package com.milavan.station.init;

import com.milavan.station.foundation.constants.Stage;

/**
 * Per-process startup of the app's SDKs, and the environment (stage) it starts them for.
 */
public interface AppInitializer {

    void init(String currentProcess);

    Stage getStage();

    void saveEnv(Stage env);
}
