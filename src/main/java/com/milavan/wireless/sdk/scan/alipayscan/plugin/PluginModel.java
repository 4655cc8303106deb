package com.milavan.wireless.sdk.scan.alipayscan.plugin;

import java.util.Map;

/**
 * A recognizer the scan controller runs on preview frames beside the code engine (the OCR plugin).
 * The token carries the frame's region of interest under "roi" (float[]) and its rotation in
 * degrees under "rotation" (Integer).
 */
public interface PluginModel {

    /** Recognizes one NV21 frame; the answer goes to the plugin's PluginCallback unless null. */
    Object run(byte[] data, int width, int height, Map token);

    String name();
}
