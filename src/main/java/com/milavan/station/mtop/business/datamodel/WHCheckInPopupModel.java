/*
 * Describes a pop-up shown at check-in: a title, content, an optional image URL, a list of actions
 * and a flag telling whether it may be skipped. The gateway SDK fills it through the setters, and
 * every field is an object type, so anything absent from the JSON reads as null.
 */
package com.milavan.station.mtop.business.datamodel;

import com.milavan.station.common_business.model.WHCheckInPopActions;
import java.util.List;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (whcheck in popup), filled from its JSON; unset fields stay null.
 */
public class WHCheckInPopupModel implements IMTOPDataObject {
    /**
     * Boxed Boolean, so it is null when absent; an if test that unboxes it throws on null.
     */
    private Boolean canSkip;
    private String title;
    /**
     * Goes with content and is boxed like canSkip, so null must be handled before use.
     */
    private Boolean isHtmlContent;
    private String content;
    /**
     * Null when the answer lists no actions.
     */
    private List<WHCheckInPopActions> actions;
    private String imgUrl;

    public Boolean isCanSkip() {
        return canSkip;
    }

    public void setCanSkip(Boolean canSkip) {
        this.canSkip = canSkip;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getIsHtmlContent() {
        return isHtmlContent;
    }

    public void setIsHtmlContent(Boolean isHtmlContent) {
        this.isHtmlContent = isHtmlContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<WHCheckInPopActions> getActions() {
        return actions;
    }

    public void setActions(List<WHCheckInPopActions> actions) {
        this.actions = actions;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
