/*
 * Int-backed media type, audio 0 or video 1, compared by value; VideoChatManager sends getValue()
 * as the call mode extra.
 */
package com.milavan.wireless.media.data;

public class MediaType {
    
    public static MediaType MEDIA_TYPE_AUDIO = construct(0);

    public static MediaType MEDIA_TYPE_VIDEO = construct(1);

    private int mValue;

    public MediaType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static MediaType construct(int value) {
        return new MediaType(value);
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (!(object instanceof MediaType)) {
            return false;
        }
        if (object == this) {
            return true;
        }

        MediaType mediaType = (MediaType) object;

        return mediaType.getValue() == mValue;
    }


    @Override
    public int hashCode() {
        int result = 17;
        // Value 1 hashes to 31 * 17 + 1 = 528.
        result = 31 * result + mValue;
        return result;
    }
}
