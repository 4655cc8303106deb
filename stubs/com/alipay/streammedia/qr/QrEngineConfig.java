// Stand-in for the Alipay native QR engine's configuration (not served by any registry): the frame
// size the engine works on, its one-dimensional code mode, and its model files.
package com.alipay.streammedia.qr;

public class QrEngineConfig {
    public final int detectWidth;
    public final int detectHeight;
    public final int onedMode;
    public final String[] qrModelFiles;
    public final String[] ocrModelFiles;
    public final String[] onedModelFiles;

    private QrEngineConfig(Builder b) {
        detectWidth = b.detectWidth;
        detectHeight = b.detectHeight;
        onedMode = b.onedMode;
        qrModelFiles = b.qrModelFiles;
        ocrModelFiles = b.ocrModelFiles;
        onedModelFiles = b.onedModelFiles;
    }

    public static class Builder {
        private final int detectWidth;
        private final int detectHeight;
        private final int onedMode;
        private String[] qrModelFiles = new String[0];
        private String[] ocrModelFiles = new String[0];
        private String[] onedModelFiles = new String[0];

        public Builder(int detectWidth, int detectHeight, int onedMode) {
            this.detectWidth = detectWidth;
            this.detectHeight = detectHeight;
            this.onedMode = onedMode;
        }

        public Builder setQrModelFile(String... files) {
            qrModelFiles = files;
            return this;
        }

        public Builder setOcrModelFiles(String... files) {
            ocrModelFiles = files;
            return this;
        }

        public Builder setOnedModelFile(String... files) {
            onedModelFiles = files;
            return this;
        }

        public QrEngineConfig build() {
            return new QrEngineConfig(this);
        }
    }
}
