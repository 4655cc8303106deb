package com.milavan.station.ads.engine.db;

/** A cached ad place: its id (the key), the MD5 of its content and the content JSON. */
public class AdsEntity {
    private String adPlaceId;
    private String md5;
    private String content;

    public AdsEntity() {
    }

    public AdsEntity(String adPlaceId, String md5, String content) {
        this.adPlaceId = adPlaceId;
        this.md5 = md5;
        this.content = content;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
