// Stand-in for the AI SDK's OCR event names (served by no registry).
package com.milavan.wireless.sdk.ai.common;

public class OcrType {

    public static class EventName {
        public static final String PAGE_OPEN = "ocr_page_open";
        public static final String RECOGNIZE_SUCCESS = "ocr_recognize_success";
    }
}
