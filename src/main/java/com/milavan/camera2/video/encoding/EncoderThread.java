/*
 * Declares an empty annotation type that has no elements and no retention or target settings.
 */
package com.milavan.camera2.video.encoding;

public @interface EncoderThread {
}
