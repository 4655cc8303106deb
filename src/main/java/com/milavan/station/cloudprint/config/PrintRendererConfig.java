/*
 * Render settings (layered-image support, scale, rotation) that PrintLocalRendingHelper copies
 * into the bootstrap builder.
 */
package com.milavan.station.cloudprint.config;

public class PrintRendererConfig {

    public final boolean supportLayeredImage;
    /**
     * 打印缩放比
     */
    public final double scale;
    public final double rotate;

    public PrintRendererConfig(Builder builder) {
        this.supportLayeredImage = builder.supportLayeredImage;
        this.scale = builder.scale;
        this.rotate = builder.rotate;
    }

    public static class Builder {
        private boolean supportLayeredImage;
        /**
         * Builder fields start at false and 0.0, so a config built without calling scale has scale
         * 0. The helper's default path sets 3 instead.
         */
        private double scale;
        private double rotate;

        public Builder supportLayeredImage(boolean supportLayeredImage) {
            this.supportLayeredImage = supportLayeredImage;
            return this;
        }

        public Builder scale(double scale) {
            this.scale = scale;
            return this;
        }

        public Builder rotate(double rotate) {
            this.rotate = rotate;
            return this;
        }

        public PrintRendererConfig build() {
            return new PrintRendererConfig(this);
        }
    }
}
