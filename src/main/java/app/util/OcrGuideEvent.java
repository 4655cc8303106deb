package app.util;

/**
 * Asks the check-in OCR flow to open its guide panel for the current parcel (see
 * OCRManager.OCREventSubscriber).
 */
public class OcrGuideEvent {
}
