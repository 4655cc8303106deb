/*
 * Tracks the selected gear as a remembered forward gear plus a reverse flag; reverse overrides the
 * forward gear, which starts at D1, is kept while in reverse and is returned again once forward
 * gear is re-entered.
 */
package com.milavan.joystick.utils;

import com.milavan.joystick.enums.GearEnum;

public class GearBox {

    private GearEnum lastForwardGear = GearEnum.D1;
    private boolean isReverseGear = false;

    /**
     * 前进挡档位切换
     *
     * @param gear
     */
    public void changeForwardGear(GearEnum gear) {
        this.lastForwardGear = gear;
    }

    public GearEnum getCurrentGear() {
        if (isReverseGear) {
            return GearEnum.R;
        }
        return lastForwardGear;
    }

    /**
     * 进入前进挡
     */
    public void putIntoForwardGear() {
        this.isReverseGear = false;
    }

    /**
     * 进入后退挡
     */
    public void putIntoReverseGear() {
        this.isReverseGear = true;
    }
}
