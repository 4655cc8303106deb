/*
 * Empty generic base; subclasses repeat their ProgressCallback type arguments.
 */
package com.milavan.station.bridge.share;

public abstract class ProgressTaskBase<S, F, P> {
}
