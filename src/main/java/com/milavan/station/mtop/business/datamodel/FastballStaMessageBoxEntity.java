/*
 * Holds one message box entry as public fields, including its category, text, links, picture and
 * read flag.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FastballStaMessageBoxEntity implements IMTOPDataObject {
    public FastballStaCategoryEntity category;
    public String content;
    public String createTime;
    public String clickValue;
    public String id;
    public String linkAddr;
    public String type;
    public String title;
    public String picUrl;
    public boolean read;

    /**
     * Builds one line from the fields except clickValue. category prints through Object's default
     * toString, since FastballStaCategoryEntity defines none, and a null category prints as null.
     */
    @Override
    public String toString() {
        return "MtopMilavanFastballStaMessageBoxQueryCnResponseBean{" +
                "category=" + category +
                ", content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                ", id=" + id +
                ", linkAddr='" + linkAddr + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", raed=" + read +
                '}';
    }
}
