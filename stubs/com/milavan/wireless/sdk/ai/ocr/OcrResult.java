// Stand-in for the AI SDK's OCR result (served by no registry): the recognized text lines.
package com.milavan.wireless.sdk.ai.ocr;

public class OcrResult {

    public static class OcrLine {
        public String text;
        /** Time the recognition took, in ms, as text. */
        public String costTime;
    }
}
