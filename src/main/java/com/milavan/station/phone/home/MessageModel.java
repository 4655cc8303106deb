/*
 * Holds a message's title and content as a mutable bean that implements the mtopsdk data-object
 * interface.
 */
package com.milavan.station.phone.home;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MessageModel implements IMTOPDataObject {

    private String title;
    private String messageContent;

    public String getMessageContent() {
        return messageContent;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stores its argument as the message content despite the parameter's name; the title field
     * stays unchanged.
     */
    public void setMessageContent(String title) {
        this.messageContent = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
