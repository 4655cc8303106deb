// Stand-in for the passport reader's basic access control key (not served by any registry): the
// document number, birth date and expiry date printed in the passport.
package com.alipay.mobile.aomppassport.passport;

public class BACParam {
    public final String documentNumber;
    public final String dateOfBirth;
    public final String dateOfExpiry;

    public BACParam(String documentNumber, String dateOfBirth, String dateOfExpiry) {
        this.documentNumber = documentNumber;
        this.dateOfBirth = dateOfBirth;
        this.dateOfExpiry = dateOfExpiry;
    }
}
