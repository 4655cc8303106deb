/*
 * Checks the check-in shelf rule through two entry points. ShelfCodeUtil is a singleton that takes
 * its "shelves-floors" limits from a rule string, then validates codes against them and pulls a
 * code out of a scanned label. ShelfCodeUtils validates codes against the station info held by
 * StationAndDeviceInfoUtils. The date-mode test installs that station info and clears it in a
 * finally block, because the holder is shared by the whole process.
 */
package com.milavan.station.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.ShelfCodeUtils;

/** The check-in shelf rule: the station's "shelves-floors" limits, scanned shelf labels and a date-mode station's codes. */
@RunWith(RobolectricTestRunner.class)
public class ShelfCodeRuleTest {

    @Test
    public void shelfCodesOutsideTheStationsRuleAreRefused() {
        ShelfCodeUtil shelves = ShelfCodeUtil.getInstance();
        shelves.setRule("10-5");
        shelves.setRule("x-9"); // a bad rule keeps the limits

        // With limits of 10 shelves and 5 floors, "10-5" sits on both upper bounds. "11-1" is past
        // the shelf limit, "3-6" is past the floor limit, "0-1" has shelf zero and "3" has no
        // floor part.
        assertTrue(shelves.isCodeValid("10-5"));
        assertFalse(shelves.isCodeValid("11-1"));
        assertFalse(shelves.isCodeValid("3-6"));
        assertFalse(shelves.isCodeValid("0-1"));
        assertFalse(shelves.isCodeValid("3"));
    }

    @Test
    public void scannedShelfLabelIsTheCodeInBrackets() {
        ShelfCodeUtil shelves = ShelfCodeUtil.getInstance();
        assertEquals("3-2", shelves.parseShelfCode("[3-2]"));
        // A text with no brackets gives an empty string, not null.
        assertEquals("", shelves.parseShelfCode("ZT0000000001"));
    }

    @Test
    public void digitDateShelfModeTakesACodeEndingInFourDigits() {
        StationInfoData station = new StationInfoData();
        station.setPartnerVersionClient(1);
        station.setShelfMode(StationShelfModeConstants.SHELF_DIGIT_DATE_MODE.getValue());
        // The station info must be set before isValidShelfCode, which reads the mode from this
        // shared holder.
        StationAndDeviceInfoUtils.getInstance().setStationInfo(station, "");
        try {
            assertTrue(ShelfCodeUtils.isValidShelfCode("A-2-0312"));
        } finally {
            // Clearing the holder keeps later tests in this process from inheriting the digit-date
            // mode.
            StationAndDeviceInfoUtils.getInstance().setStationInfo(null, null);
        }
    }
}
