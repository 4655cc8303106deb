/*
 * Pairs each overflow policy with a show flag: hidden gives false, visible gives true.
 */
package com.milavan.print.core.template.base.enums;

public enum OverflowPolicy {
    hidden(false),
    visible(true)
    ;

    final boolean show;

    OverflowPolicy(boolean show){
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
