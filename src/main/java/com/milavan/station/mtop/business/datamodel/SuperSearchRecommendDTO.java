/*
 * Serializable recommendation payload: a base URL and a list of sections, each with a name, a type
 * and items carrying icon, title, value and size fields.
 */
package com.milavan.station.mtop.business.datamodel;

import java.io.Serializable;
import java.util.List;

public class SuperSearchRecommendDTO implements Serializable {
    public static final String TYPE_AI_TOOLS = "COMMONLY_AI_TOOL";
    public static final String TYPE_FAQ = "COMMON_PROBLEM";
    public String baseUrl;
    public List<Section> section;

    /**
     * Nested types are Serializable too, so the whole section tree can be serialized with the
     * outer object.
     */
    public static class Section implements Serializable {
        public List<SectionItem> sectionList;
        public String sectionName;
        public String type;
    }

    public static class SectionItem implements Serializable {
        public String icon;
        public String local_type;
        public int size;
        public String tagIcon;
        public String title;
        public String value;
    }
}
