package com.milavan.station.config;

import com.milavan.station.foundation.navigation.RuntimeGlobals;

/**
 * The scan and check-in settings under their barcode-config name. The values the remote config
 * sets (barcode algorithm, Laplace switch, sensitivity, 1D OCR, printer list) are
 * {@link RuntimeGlobals}' fields (inPackBarcodeAlgorithm, inPackLaplace, inPackSensitivityLevel,
 * inPackageOnedOCR, targetPrinterList, isShelfCodeReplace), read through this class.
 */
public class BarcodeConfig extends RuntimeGlobals {

    /** The scanner page in use: tools_scan_v2. */
    public static boolean scanV2Enabled = true;

    /** Tracking page name of the check-in screen. */
    public static final String IN_PACKAGE_PAGE_NAME = "Page_CnStationInboardCommunity";
}
