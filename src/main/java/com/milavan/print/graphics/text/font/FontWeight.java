/*
 * Font weights, each with a factor relative to normal's 1.0: light 0.75 and bold 1.25.
 */
package com.milavan.print.graphics.text.font;

public enum FontWeight {
    light(0.75f),
    normal(1.0f),
    bold(1.25f);

    final float weight;

    FontWeight(float weight) {
        this.weight = weight;
    }

    public float getWeight() {
        return weight;
    }
}
