/*
 * Int-backed display mode with four predefined values; two instances are equal when their values
 * match, so a mode rebuilt from a parcel compares equal to the matching constant.
 */
package com.milavan.wireless.media.data;

public class DisplayMode {
    
    public static DisplayMode DISPLAY_LOCAL_ONLY = construct(0);

    public static DisplayMode DISPLAY_REMOTE_ONLY = construct(1);

    public static DisplayMode DISPLAY_LOCAL_REMOTE = construct(2);

    public static DisplayMode DISPLAY_REMOTE_LOCAL = construct(3);

    private int mValue;

    public DisplayMode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static DisplayMode construct(int value) {
        return new DisplayMode(value);
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (!(object instanceof DisplayMode)) {
            return false;
        }
        if (object == this) {
            return true;
        }

        DisplayMode mode = (DisplayMode) object;

        return mode.getValue() == mValue;
    }


    @Override
    public int hashCode() {
        int result = 17;
        // For value 3 this gives 31 * 17 + 3 = 530; it depends only on the value, as equals does.
        result = 31 * result + mValue;
        return result;
    }
}
