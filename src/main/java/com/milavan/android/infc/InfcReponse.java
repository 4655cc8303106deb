package com.milavan.android.infc;

import java.io.Serializable;

/**
 * The outcome of connecting to a cabinet (Wi-Fi, SIM token or socket): success, and on failure
 * an NFCERROR code and its message.
 */
public class InfcReponse implements Serializable {
    public boolean isSuccess;
    public String code;
    public String msg;
}
