/*
 * A serializable map of keyed search-history items, each pairing history text with a station id.
 */
package com.milavan.station.phone.weex.model;

import java.io.Serializable;
import java.util.Map;

public class SearchHistory implements Serializable {

    public Map<String,Item> items;

    public static class Item {

        public String history;
        public String stationId;
    }

}
