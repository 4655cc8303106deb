/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.milavan.station.ocr.core;

class OCRResultCalibrationService$1
{
}
