/*
 * Describes one action entry for a check-in pop-up as an MTOP data object: a display name, action
 * type, link, feedback text, an optional highlight flag and a redo value, each with a plain getter
 * and setter.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WHCheckInPopActions implements IMTOPDataObject {
    private String actionFeedBack;
    private String actionType;
    /**
     * Boxed Boolean, so null means no highlight value was set; callers must check for null before
     * unboxing it.
     */
    private Boolean highlight;
    private String link;
    private String name;
    /**
     * Primitive long, so it reads 0 until setRedoValue runs.
     */
    private long redoValue;

    public String getActionFeedBack() {
        return this.actionFeedBack;
    }

    public String getActionType() {
        return this.actionType;
    }

    public Boolean getHighlight() {
        return this.highlight;
    }

    public String getLink() {
        return this.link;
    }

    public String getName() {
        return this.name;
    }

    public long getRedoValue() {
        return this.redoValue;
    }

    public void setActionFeedBack(String actionFeedBack) {
        this.actionFeedBack = actionFeedBack;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setHighlight(Boolean highlight) {
        this.highlight = highlight;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRedoValue(long redoValue) {
        this.redoValue = redoValue;
    }
}
