/*
 * Pairs each ratio mode with a keep flag, true only for keepRatio.
 */
package com.milavan.print.core.template.base.enums;

public enum RatioMode {
    keepRatio(true),
    ignoreRatio(false);

    final boolean keep;

    RatioMode(boolean keep){
        this.keep = keep;
    }

    public boolean isKeep() {
        return keep;
    }
}
