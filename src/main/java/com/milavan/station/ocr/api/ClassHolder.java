/*
 * Exposes a static field that always holds String.class, since Boolean.TRUE unboxes to true.
 */
package com.milavan.station.ocr.api;

import com.taobao.verify.Verifier;

class ClassHolder {
    static Class stringType = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    ClassHolder() {
    }
}
