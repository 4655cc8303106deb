/*
 * Holds the two string fields of a feature event as a Wire protobuf message: sceneCode at tag 1
 * and triggerType at tag 2. Fields are set either by the copy constructor or one at a time through
 * fillTagValue, keyed by tag number. equals compares both fields. hashCode combines them and
 * caches the result in the hashCode field inherited from Message, so set the fields before the
 * first hash is taken.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntTrackerFeatureEventFieldsPB extends Message {

    public static final String DEFAULT_SCENECODE = "";

    public static final String DEFAULT_TRIGGERTYPE = "";

    public static final int TAG_SCENECODE = 1;

    public static final int TAG_TRIGGERTYPE = 2;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String sceneCode;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String triggerType;

    /**
     * With a null argument, every field stays null. Otherwise both String references are copied
     * over.
     */
    public AntTrackerFeatureEventFieldsPB(AntTrackerFeatureEventFieldsPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.sceneCode = builder.sceneCode;
        this.triggerType = builder.triggerType;
    }

    public AntTrackerFeatureEventFieldsPB() {
    }

    /**
     * Tags other than 1 and 2 change nothing. A non-String obj throws ClassCastException, and a
     * null obj clears the field. The cached hashCode is not reset here.
     */
    public final AntTrackerFeatureEventFieldsPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.sceneCode = (String) obj;
                break;
            case 2:
                this.triggerType = (String) obj;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AntTrackerFeatureEventFieldsPB)) {
            return false;
        }
        AntTrackerFeatureEventFieldsPB o = (AntTrackerFeatureEventFieldsPB) other;
        return equals(this.sceneCode, o.sceneCode) &&
                equals(this.triggerType, o.triggerType);
    }

    @Override
    public final int hashCode() {
        // A cached value of 0 means "not yet computed", so a true hash of 0 is recomputed on every
        // call. Example: sceneCode null and triggerType "a" give 0 * 37 + 97 = 97.
        int result = this.hashCode;
        if (result == 0) {
            result = ((this.sceneCode != null ? this.sceneCode.hashCode() : 0) * 37) +
                    (this.triggerType != null ? this.triggerType.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
