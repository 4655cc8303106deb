package com.milavan.station.mtop.standard.request;

/**
 * Checks a scanned building code: the building validation request under the name the scanning
 * screens use.
 */
public class ValidateBuildingCode extends BuildingBizactionCollectValidate {
}
