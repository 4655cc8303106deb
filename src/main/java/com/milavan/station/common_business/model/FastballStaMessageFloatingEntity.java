/*
 * Plain data object for one floating message: its text, title, category, link and the endpoints
 * for click and close, with a toString that writes out every field.
 */
package com.milavan.station.common_business.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * bubble
 */
public class FastballStaMessageFloatingEntity implements IMTOPDataObject {
    public FastballStaCategoryEntity category;
    public String content;
    public String createTime;

    public String clickValue;//点击消息需要请求的接口
    public String closeValue;// 关闭消息需要请求的接口
    public String id;
    public String linkAddr; // 跳转页面的URL
    public String type;// 区分是否只是纯文字消息
    public String title;

    @Override
    public String toString() {
        // Text fields are wrapped in single quotes but id is not, and category is appended through
        // its own toString, so a null category prints as null.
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
