/*
 * Holds only constants: intent extra keys for a scan result and its format, plus a request code.
 */
package com.milavan.station.ui.activity;

public class ScanModeActivity {

    public static final String SCAN_RESULT = "scan_result";

    public static final String SCAN_RESULT_FORMAT = "scan_result_format";

    public static final int SCAN_REQUEST_CODE = 1;

}
