/*
 * Holds a public count and defines a nested public value/label pair type.
 */
package com.milavan.station.mtop.business.datamodel;

public class FileObserverDTO {
    public static class Item {
        public String value;
        public String label;
    }

    public int count;
}
