package com.milavan.cabinet.asm;

/**
 * Same four states as AppEffect, each with a fixed numeric code from 0 to 3 that getCode returns.
 */
public enum AppUserServiceEffect {
    
    /**
     * in normal, it does not affect the business
     */
    OK(0),

    /**
     * not available, user could not open the App Interface.(user cant access App)
     */
    UNAVAILABLE(1),

    /**
     * limited exception, part of the business process functioning properly
     */
    LIMIT(2),

    /**
     * the user experience is affected, but is not affecting the business process
     */
    USER_EXPERIENCE(3);
    
    int code;

    AppUserServiceEffect(int code){
        this.code = code;
    }

    public int getCode(){
        return code;
    }
}
