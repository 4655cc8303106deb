/*
 * A public-field MTOP data object for one message-box entry. It nests its
 * FastballStaCategoryEntity and carries text, time, link, click value, type, title, picture and a
 * read flag.
 */
package com.milavan.station.common_business.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FastballStaMessageBoxEntity implements IMTOPDataObject {
    public FastballStaCategoryEntity category;
    public String content;  //内容
    public String createTime;  //创建时间
    public String id;  //id
    public String linkAddr;  //点击跳转
    public String clickValue;   // 点击按钮名称
    public String type;   //类型
    public String title;     //标题
    public String picUrl;     //图片地址
    public boolean read;    //是否已读

    @Override
    public String toString() {
        // The output omits clickValue and prints id without quotes. category is printed through
        // FastballStaCategoryEntity's inherited Object toString, since that class does not
        // override it.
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
