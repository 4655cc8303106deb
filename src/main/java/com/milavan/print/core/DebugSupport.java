/*
 * Flags read once from DebugConfig when the interface is first initialized; classes that implement
 * it can use them unqualified. Each flag defaults to false except ALLOWED_BARCODE_EXCEPTION, which
 * defaults to true.
 */
package com.milavan.print.core;

import app.util.DebugConfig;

public interface DebugSupport {

    boolean SHOW_BORDERS = DebugConfig.getBoolean("borders.show", false);

    boolean SHOW_AUTO_FONT_SIZE = DebugConfig.getBoolean("font.auto.size", false);

    boolean SHOW_FONT_MAPPING = DebugConfig.getBoolean("font.mapping", false);

    boolean SHOW_FINAL_TEMPLATE = DebugConfig.getBoolean("script.show", false);

    boolean SHOW_ORIGIN_TEMPLATE = DebugConfig.getBoolean("originTemplate.show", false);

    boolean SHOW_EXPLAINED_TEMPLATE = DebugConfig.getBoolean("explainedTemplate.show", false);

    boolean PRE_MODEL = DebugConfig.getBoolean("env.pre", false);

    boolean ALLOWED_BARCODE_EXCEPTION = DebugConfig.getBoolean("allowed.barcode.exception", true);
}
