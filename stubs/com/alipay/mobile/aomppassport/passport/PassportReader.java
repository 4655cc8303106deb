// Stand-in for the e-passport chip reader (not served by any registry). The chip protocol engine
// (basic access control, secure messaging, data group parsing) is not part of this build: reading
// fails with a system error (code 0; 1 is refused access, 2 a lost connection).
package com.alipay.mobile.aomppassport.passport;

import android.nfc.tech.IsoDep;

import java.io.IOException;

public class PassportReader {
    private final IsoDep isoDep;
    private BACParam bacParam;
    private int errorCode;

    public PassportReader(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    public void setBACParam(BACParam bacParam) {
        this.bacParam = bacParam;
    }

    public void parsePassportContent() throws IOException {
        errorCode = 0;
        throw new IOException("no passport reader engine");
    }

    public Object read(String dataGroup) {
        return null;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
