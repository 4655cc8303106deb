/*
 * Unchecked exception for a template syntax problem, with a Chinese-language hint and a help link.
 */
package com.milavan.print.base.exception;

public class SyntaxException extends RuntimeException {
    public SyntaxException(String msg) {
        super(msg);
    }
    public String solution(){
        return "模板不符合规范，请参照[模板规范]进行编写模板";
    }
    public String solutionLink(){
        return "https://help.example/doc.htm#?docType=1&docId=107047";
    }
}
