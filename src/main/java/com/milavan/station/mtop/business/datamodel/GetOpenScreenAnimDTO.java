/*
 * Holds a list of BeanData entries with id, type, url, dataUri, hash, duration, needCache and a
 * start and end time, all stored as Strings that callers must parse.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

public class GetOpenScreenAnimDTO {
    public List<BeanData> data;

    public static class BeanData {
        public String dataUri;
        public String duration;
        public String hash;
        public String id;
        public String needCache;
        public String timeEnd;
        public String timeStart;
        public String type;
        public String url;
    }
}
