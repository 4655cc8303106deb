/*
 * Unchecked exception, so throwers need no throws clause.
 */
package com.alibaba.wukong.auth;

public class AuthException2 extends RuntimeException{

	public AuthException2() {
        
    }
    
    public AuthException2(String msg) {
        super(msg);
    }
    
    public AuthException2(Throwable e) {
        super(e);
    }

}
