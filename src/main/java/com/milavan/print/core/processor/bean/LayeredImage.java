/*
 * Pairs a layered flag with a list of resource surfaces; lombok supplies getters, equals, hashCode
 * and toString.
 */
package com.milavan.print.core.processor.bean;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import app.util.ResourceSurface;

@Getter
@EqualsAndHashCode
@ToString
public class LayeredImage {

    final boolean layered;

    final List<ResourceSurface> images;

    public LayeredImage(boolean layered, List<ResourceSurface> images) {
        this.layered = layered;
        this.images = images;
    }
}
