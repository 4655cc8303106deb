/*
 * Holds one floating message as public fields: its category, text, click and close values, id,
 * link, type and title.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FastballStaMessageFloatingEntity implements IMTOPDataObject {
    public FastballStaCategoryEntity category;
    public String content;
    public String createTime;
    public String clickValue;
    public String closeValue;
    public String id;
    public String linkAddr;
    public String type;
    public String title;

    /**
     * Unlike the message box entity's text, this includes clickValue and closeValue. category
     * again prints through Object's default toString.
     */
    @Override
    public String toString() {
        return "MtopMilavanFastballStaMessageFloatingQueryCnResponseBean{" +
                "category=" + category +
                ", content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                ", clickValue='" + clickValue + '\'' +
                ", closeValue='" + closeValue + '\'' +
                ", id=" + id +
                ", linkAddr='" + linkAddr + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
