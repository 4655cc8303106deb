/*
 * One ad returned by ADX, carrying its item detail, bid price as text, template identifiers,
 * feedback URLs and log-service settings in serializable public fields.
 */
package com.milavan.station.ads.engine.response.model.adx;

import java.io.Serializable;
import java.util.List;

public class AdxFlyAd implements Serializable {
    public List<AdxFeedbackUrlContent> feedbackUrls;
    public AdxItemDetail adItemDetail;
    public String adSource;
    public String bidPrice;
    public boolean fromNewSystem;
    public String id;
    public String uniqueKey;
    public String templateCode;
    public String templateId;
    public SlsInfo slsInfo;
}
