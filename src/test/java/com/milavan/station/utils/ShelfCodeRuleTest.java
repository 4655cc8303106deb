package com.milavan.station.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The check-in shelf rule: the station's "shelves-floors" limits and scanned shelf labels. */
@RunWith(RobolectricTestRunner.class)
public class ShelfCodeRuleTest {

    @Test
    public void shelfCodesOutsideTheStationsRuleAreRefused() {
        ShelfCodeUtil shelves = ShelfCodeUtil.getInstance();
        shelves.setRule("10-5");
        shelves.setRule("x-9"); // a bad rule keeps the limits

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
        assertEquals("", shelves.parseShelfCode("ZT0000000001"));
    }
}
