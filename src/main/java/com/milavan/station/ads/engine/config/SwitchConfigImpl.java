package com.milavan.station.ads.engine.config;

/** The switch configuration of one ad search scene. */
public class SwitchConfigImpl {
    private final String sceneId;

    public SwitchConfigImpl(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneId() {
        return sceneId;
    }
}
