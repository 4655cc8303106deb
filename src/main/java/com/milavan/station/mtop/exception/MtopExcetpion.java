/*
 * A checked exception that carries a server error code next to its message, and the private
 * no-argument constructor means every instance is built with both.
 */
package com.milavan.station.mtop.exception;

/**
 * mtop api request exception
 */
public class MtopExcetpion extends Exception {

    public static final String ERROR_CODE_NOT_LOGIN = "FAIL_BIZ_NOT_LOGIN";

    private String errorCode;

    private MtopExcetpion(){

    }

    public String getErrorCode() {
        return errorCode;
    }

    public MtopExcetpion(String errCode, String message){
        super(message);
        this.errorCode = errCode;
    }
}
