/*
 * An MtopExcetpion whose error code is always the fixed string "PopupVOException", so only the
 * message varies.
 */
package com.milavan.station.mtop.exception;

public class PopupVOException extends MtopExcetpion {

    public PopupVOException(String message){
        super("PopupVOException", message);
    }
}
