/*
 * Serializable user tag lists, grouped under mailNo, sequence and customer. Each entry is a
 * BeanTag made of plain string fields plus a voice flag.
 */
package com.milavan.station.foundation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Function: 用户标记表
 */
public class BeanUserTags implements Serializable {
    public static final String DIV_REC_SOURCE = "recSource";
    public static final String DIV_TAG = "tag";


    public List<BeanTag> mailNo;
    public List<BeanTag> sequence;
    public List<BeanTag> customer;


    public static class BeanTag implements Serializable {
        public String type;
        public String tag;
        public String priority;
        public String div;
        public String tagId;
        public String tagDesc;

        public boolean voice;
    }
}
