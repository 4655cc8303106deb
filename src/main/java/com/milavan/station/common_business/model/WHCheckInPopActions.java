/*
 * Pop-up action data marked for MTOP mapping, with a name, action type, link, feedback text,
 * highlight flag and redo value, each behind plain accessors.
 */
package com.milavan.station.common_business.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The superclass has the same simple name as this class, so it must be written fully qualified. A
 * bare WHCheckInPopActions here would mean this class itself.
 */
public class WHCheckInPopActions extends com.milavan.station.mtop.business.datamodel.WHCheckInPopActions implements IMTOPDataObject {
    private String actionFeedBack;
    private String actionType;
    /**
     * Boxed, so it is null until set, unlike redoValue, which starts at 0.
     */
    private Boolean highlight;
    private String link;
    private String name;
    private long redoValue;

    public String getActionFeedBack() {
        return actionFeedBack;
    }

    public String getActionType() {
        return actionType;
    }

    public Boolean getHighlight() {
        return highlight;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public long getRedoValue() {
        return redoValue;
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
