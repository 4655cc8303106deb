/*
 * Holds the options for one barcode decode session: the Laplace frame filter, the engine work mode
 * and sensitivity, multi-code and 1D OCR switches, a source tag, a confidence threshold and an
 * optional executor. Instances are built only through the nested Build class, which starts from
 * fixed defaults and is changed through chained setters. build() copies the builder's current
 * values into a new config. Elsewhere in this document, DecodeProxy.config reads isLaplace and
 * getLaplaceRateMax to decide whether frames are filtered.
 */
package com.milavan.station.ocr.decode;

import com.alipay.streammedia.qr.QRNativeEngineApi;

import java.util.concurrent.ExecutorService;

public class DecodeConfig {
    private final boolean laplace;
    private final float laplaceRateMax;
    private final QRNativeEngineApi.WorkMode decodeType;
    private final QRNativeEngineApi.SensitivityLevel level;
    private final boolean multiCodeOn;
    private final String source;
    private final boolean onedOCR;
    private final float confidenceThreshold;
    private ExecutorService executorService;

    /**
     * Built from the builder's untouched defaults: laplace off, rate cap 0.15, WorkMode.ONED,
     * SensitivityLevel.HIGH, multi-code on, empty source, 1D OCR on, threshold 0.9 and no
     * executor.
     */
    public static DecodeConfig DEFAULT_DECODE_CONFIG = new Build().build();

    /**
     * The constructor is private, so build() is the only way to get an instance. Values are copied
     * at that moment, so later setter calls on the same builder do not change a config that was
     * already built.
     */
    private DecodeConfig(Build build) {
        this.laplace = build.laplace;
        this.laplaceRateMax = build.laplaceRateMax;
        this.decodeType = build.decodeType;
        this.level = build.level;
        this.multiCodeOn = build.multiCodeOn;
        this.source = build.source;
        this.onedOCR = build.onedOCR;
        this.confidenceThreshold = build.confidenceThreshold;
        this.executorService = build.executorService;
    }

    public float getConfidenceThreshold() {
        return confidenceThreshold;
    }

    public QRNativeEngineApi.WorkMode getDecodeType() {
        return decodeType;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public float getLaplaceRateMax() {
        return laplaceRateMax;
    }

    public QRNativeEngineApi.SensitivityLevel getLevel() {
        return level;
    }

    public String getSource() {
        return source;
    }

    public boolean isLaplace() {
        return laplace;
    }

    public boolean isMultiCodeOn() {
        return multiCodeOn;
    }

    public boolean isOnedOCR() {
        return onedOCR;
    }

    public static final class Build {

        /**
         * These are the values used when a setter is not called. executorService has no
         * initialiser, so it is null unless setExecutorService is called.
         */
        private boolean laplace = false;
        private float laplaceRateMax = 0.15f;
        private QRNativeEngineApi.WorkMode decodeType = QRNativeEngineApi.WorkMode.ONED;
        private QRNativeEngineApi.SensitivityLevel level = QRNativeEngineApi.SensitivityLevel.HIGH;
        private boolean multiCodeOn = true;
        private String source = "";
        private boolean onedOCR = true;
        private float confidenceThreshold = 0.9f;
        private ExecutorService executorService;

        public Build() {
        }

        /**
         * Each call returns a new config, so one builder can produce several configs with
         * different settings between calls.
         */
        public DecodeConfig build() {
            return new DecodeConfig(this);
        }

        /**
         * 设置识别概率值
         */
        public Build setConfidenceThreshold(float confidenceThreshold) {
            // The value is stored as given, with no range check.
            this.confidenceThreshold = confidenceThreshold;
            return this;
        }

        public Build setDecodeType(QRNativeEngineApi.WorkMode decodeType) {
            this.decodeType = decodeType;
            return this;
        }

        public Build setExecutorService(ExecutorService executorService) {
            this.executorService = executorService;
            return this;
        }

        public Build setLaplace(boolean laplace) {
            this.laplace = laplace;
            return this;
        }

        /**
         * This cap is used only when laplace is on. DecodeProxy.config passes it to the new
         * LaplaceFilter and ignores it otherwise.
         */
        public Build setLaplaceRateMax(float laplaceRateMax) {
            this.laplaceRateMax = laplaceRateMax;
            return this;
        }

        public Build setLevel(QRNativeEngineApi.SensitivityLevel level) {
            this.level = level;
            return this;
        }

        public Build setMultiCodeOn(boolean multiCodeOn) {
            this.multiCodeOn = multiCodeOn;
            return this;
        }

        public Build setOnedOCR(boolean onedOCR) {
            this.onedOCR = onedOCR;
            return this;
        }

        public Build setSource(String source) {
            this.source = source;
            return this;
        }
    }
}
