/*
 * Holds one global popup's id, text, business type, actions, countdown, window flags, close value,
 * must-read flag and window size.
 */
package com.milavan.station.mtop.business.datamodel;

import com.milavan.station.common_business.model.GlobalPopuoAction;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GlobalPopupDTO implements Serializable, IMTOPDataObject {
    public String id;
    public String title;
    public String content;
    public int bizType;
    public List<GlobalPopuoAction> actions;
    public Feature feature;
    public String countdown;
    public boolean isPopWindow;
    public boolean canClose;
    public String type;
    public String closeValue;
    public boolean mustRead;
    public int winSize;

    /**
     * Nested holder for a duration string. It is Serializable so it can travel inside the
     * Serializable outer popup.
     */
    public static class Feature implements Serializable {
        public String duration;
    }
}
