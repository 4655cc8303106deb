/*
 * Checked exception declared by the open and close methods of PushPersistence.
 */
package com.milavan.cabinet.push;

public class PushPersistenceException extends Exception {

    public PushPersistenceException() {
        super();
    }

    public PushPersistenceException(String message) {
        super(message);
    }
}
