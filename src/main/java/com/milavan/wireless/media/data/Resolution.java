/*
 * Int-backed video resolution compared by value; only full screen (0) is predefined, and
 * VideoParam parcels it as that int.
 */
package com.milavan.wireless.media.data;

public class Resolution {
    
    public static Resolution RESOLUTION_FULL_SCREEN = construct(0);

    private int mValue;

    public Resolution(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static Resolution construct(int value) {
        return new Resolution(value);
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (!(object instanceof Resolution)) {
            return false;
        }
        if (object == this) {
            return true;
        }

        Resolution resolution = (Resolution) object;

        return resolution.getValue() == mValue;
    }


    @Override
    public int hashCode() {
        int result = 17;
        // Value 0 hashes to 31 * 17 = 527.
        result = 31 * result + mValue;
        return result;
    }
}
