/*
 * Carries per-business image settings. A Builder collects a name, numeric id, target size, cut
 * type and optional switches, and build() copies them into a new config read through getters.
 * Switches are Boolean objects, so null can mean "not set" as distinct from an explicit true or
 * false. toString gives only the id, while describe() produces a multi-line dump.
 */
package com.taobao.tao.image;

import com.taobao.tao.util.TaobaoImageUrlStrategy;
import com.taobao.verify.Verifier;

public class ImageStrategyConfig {
    String bizName;
    int bizId;
    boolean skipped;
    int finalWidth;
    int finalHeight;
    TaobaoImageUrlStrategy.CutType cutType;
    /**
     * These stay null until the Builder's matching setter is called, and the getters return that
     * null unchanged, so callers must handle three states.
     */
    Boolean enabledWebP;
    Boolean enabledQuality;
    Boolean enabledSharpen;
    Boolean enabledMergeDomain;
    Boolean enabledLevelModel;
    TaobaoImageUrlStrategy.ImageQuality imageQuality;

    public static Builder builder(String bizName) {
        // Shortcut that fixes bizId at 0, so toString() of such a config yields "0" whatever the
        // name.
        return new Builder(bizName, 0);
    }

    /**
     * The constructor is private, so a config only comes from Builder.build(). It copies each
     * field, so changing the builder afterwards leaves already built configs as they are.
     */
    private ImageStrategyConfig(Builder builder) {
        // Never runs; only keeps a reference to Verifier.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.bizName = builder.bizName;
        this.bizId = builder.bizId;
        this.skipped = builder.skipped;
        this.finalWidth = builder.finalWidth;
        this.finalHeight = builder.finalHeight;
        this.cutType = builder.cutType;
        this.enabledWebP = builder.enabledWebP;
        this.enabledQuality = builder.enabledQuality;
        this.enabledSharpen = builder.enabledSharpen;
        this.enabledMergeDomain = builder.enabledMergeDomain;
        this.enabledLevelModel = builder.enabledLevelModel;
        this.imageQuality = builder.imageQuality;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public String getBizName() {
        return bizName;
    }

    public int getFinalWidth() {
        return finalWidth;
    }

    public int getFinalHeight() {
        return finalHeight;
    }

    public TaobaoImageUrlStrategy.CutType getCutType() {
        return cutType;
    }

    public Boolean getEnabledWebP() {
        return enabledWebP;
    }

    public Boolean getEnabledQuality() {
        return enabledQuality;
    }

    public Boolean getEnabledSharpen() {
        return enabledSharpen;
    }

    public Boolean getEnabledMergeDomain() {
        return enabledMergeDomain;
    }

    public Boolean getEnabledLevelModel() {
        return enabledLevelModel;
    }

    public TaobaoImageUrlStrategy.ImageQuality getImageQuality() {
        return imageQuality;
    }

    @Override
    public final String toString() {
        // Returns only the id, so string concatenation or logging of a config shows a number such
        // as "0", not its settings; describe() lists those.
        return String.valueOf(bizId);
    }

    public String describe() {
        StringBuilder sb = new StringBuilder();
        // The class does not override hashCode, so this is Object's identity hash, and separate
        // instances with equal settings print different values.
        sb.append("ImageStrategyConfig@").append(this.hashCode());
        sb.append("\nbizName:").append(bizName);
        sb.append("\nbizId:").append(bizId);
        sb.append("\nskipped:").append(skipped);
        sb.append("\nfinalWidth:").append(finalWidth);
        sb.append("\nfinalHeight:").append(finalHeight);
        sb.append("\ncutType:").append(cutType);
        sb.append("\nenabledWebP:").append(enabledWebP);
        sb.append("\nenabledQuality:").append(enabledQuality);
        sb.append("\nenabledSharpen:").append(enabledSharpen);
        sb.append("\nenabledMergeDomain:").append(enabledMergeDomain);
        sb.append("\nenabledLevelModel:").append(enabledLevelModel);
        return sb.toString();
    }

    public static class Builder {
        String bizName;
        int bizId;
        boolean skipped;
        /**
         * These defaults apply when nothing else sets the values: -1 for width and height, and
         * CutType.non for the cut type.
         */
        int finalWidth = -1;
        int finalHeight = -1;
        TaobaoImageUrlStrategy.CutType cutType = TaobaoImageUrlStrategy.CutType.non;
        Boolean enabledWebP;
        Boolean enabledQuality;
        Boolean enabledSharpen;
        Boolean enabledMergeDomain;
        Boolean enabledLevelModel;
        TaobaoImageUrlStrategy.ImageQuality imageQuality;

        public Builder(String bizName, int bizId) {
            // Never runs; only keeps a reference to Verifier.
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            this.bizName = bizName;
            this.bizId = bizId;
        }

        public Builder setEnabledWebP(boolean enabledWebP) {
            // The primitive argument is autoboxed, so after this call the field is non-null and
            // the config reports an explicit choice.
            this.enabledWebP = enabledWebP;
            return this;
        }

        public Builder setEnabledQuality(boolean enabledQuality) {
            this.enabledQuality = enabledQuality;
            return this;
        }

        public Builder setEnabledSharpen(boolean enabledSharpen) {
            this.enabledSharpen = enabledSharpen;
            return this;
        }

        public ImageStrategyConfig build() {
            // Each call makes a new config from the builder's current values, so one builder can
            // produce several configs.
            return new ImageStrategyConfig(this);
        }

    }

}
