package com.milavan.station.ads.label.adapter.data;

import java.io.Serializable;

/**
 * The material of a label ad printed on a parcel label: the print template (layout XML), the
 * short link and the image.
 */
public class LabelAdsData implements Serializable {
    public String template;
    public String shortUrl;
    public String imgUrl;
}
