/*
 * Represents the response to the request above: a success flag, a memo string and two int32 codes,
 * on the Wire Message base. Values arrive through public fields, the copy constructor or
 * fillTagValue by tag number. equals and hashCode cover all four fields, and hashCode caches its
 * result in the inherited hashCode field.
 */
package com.alipay.mobilelbs.rpc.lastlocation.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UserLastLocationResponsePB extends Message {
    public static final String DEFAULT_MEMO = "";
    /**
     * Each TAG_ constant matches the tag in its field's ProtoField annotation. The DEFAULT_ values
     * live only in these constants, because the fields themselves start out null.
     */
    public static final int TAG_LOCATIONSTATUS = 4;
    public static final int TAG_MEMO = 2;
    public static final int TAG_STATUSCODE = 3;
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_STATUSCODE = 0;
    public static final Integer DEFAULT_LOCATIONSTATUS = 0;
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String memo;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer statusCode;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer locationStatus;

    /**
     * Fields are copied one by one, and a null source leaves them all null.
     */
    public UserLastLocationResponsePB(UserLastLocationResponsePB userLastLocationResponsePB) {
        super(userLastLocationResponsePB);
        if (userLastLocationResponsePB == null) {
            return;
        }
        this.success = userLastLocationResponsePB.success;
        this.memo = userLastLocationResponsePB.memo;
        this.statusCode = userLastLocationResponsePB.statusCode;
        this.locationStatus = userLastLocationResponsePB.locationStatus;
    }

    public UserLastLocationResponsePB() {
    }

    /**
     * Each tag maps to one field, and the cast must match that field's boxed type, so tags 3 and 4
     * need an Integer and not a Long. Tags outside 1 to 4 change nothing.
     */
    public final UserLastLocationResponsePB fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.success = (Boolean) obj;
                break;
            case 2:
                this.memo = (String) obj;
                break;
            case 3:
                this.statusCode = (Integer) obj;
                break;
            case 4:
                this.locationStatus = (Integer) obj;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UserLastLocationResponsePB)) {
            return false;
        }
        UserLastLocationResponsePB userLastLocationResponsePB = (UserLastLocationResponsePB) obj;
        // Fields are compared pairwise with Message's two-argument equals in declaration order,
        // and the first mismatch stops the chain.
        return equals(this.success, userLastLocationResponsePB.success) && equals(this.memo, userLastLocationResponsePB.memo) && equals(this.statusCode, userLastLocationResponsePB.statusCode) && equals(this.locationStatus, userLastLocationResponsePB.locationStatus);
    }

    public final int hashCode() {
        // A cached value is trusted only when nonzero. Fields changed after the first call are
        // therefore not reflected in later results.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = this.success != null ? this.success.hashCode() : 0;
        // Each field is folded in as running * 37 + fieldHash, with null counting as 0. For
        // success true (hash 1231), memo null and statusCode 0, this is (1231 * 37 + 0) * 37 + 0 =
        // 1685239.
        int i2 = (37 * ((hashCode * 37) + (this.memo != null ? this.memo.hashCode() : 0))) + (this.statusCode != null ? this.statusCode.hashCode() : 0);
        // Continuing that example with locationStatus 2 gives 1685239 * 37 + 2 = 62353845.
        int hashCode2 = (37 * i2) + (this.locationStatus != null ? this.locationStatus.hashCode() : 0);
        this.hashCode = hashCode2;
        return hashCode2;
    }
}
