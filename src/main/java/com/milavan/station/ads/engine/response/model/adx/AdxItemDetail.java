/*
 * Creative details of one ADX ad as plain strings; creativeType and planType stay text here,
 * whereas AdCreativeInfo holds both as ints.
 */
package com.milavan.station.ads.engine.response.model.adx;

import java.io.Serializable;

public class AdxItemDetail implements Serializable {
    public String adPlaceId;
    public String contentJson;
    public String contentSignCode;
    public String creativeId;
    public String creativeType;
    public String planId;

    public String imgUrl;
    public String voiceContent;
    public String videoUrl;

    public String shortUrl;

    public String reportByMtop;
    public String template;
    public String planType;
}
