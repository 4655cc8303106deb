/*
 * Generic response model for one ad place: the creatives list holds material typed as T, and the
 * helper methods read the first creative. AdMtopListener fills it through DataParser, then
 * replaces each creative's material with an object of the request's response class.
 */
package com.milavan.station.ads.engine.response.model;

import com.milavan.station.ads.engine.response.model.adx.AdxFeedbackUrlContent;
import com.milavan.station.ads.engine.response.model.adx.SlsInfo;

import java.util.List;

import org.json.JSONObject;

public class BaseAdPlaceInfoDTO<T> {
    public String adPlaceId;
    public List<AdCreativeInfo<T>> creativeInfoList;
    public String contentSignCode;
    public JSONObject extInfoMap;
    public String traceId;

    /**
     * Returns the first creative, or null when the list is null or empty, so callers must
     * null-check before reading its fields.
     */
    public AdCreativeInfo<T> creativeInfo() {
        if (creativeInfoList != null
            && creativeInfoList.size() > 0) {
            return creativeInfoList.get(0);
        }
        return null;
    }

    public List<AdCreativeInfo<T>> creativeInfoList() {
        return creativeInfoList;
    }

    /**
     * Material of the first creative only; null when there is no creative or its material is
     * unset.
     */
    public T materialData() {
        AdCreativeInfo<T> info = creativeInfo();
        if (info != null) {
            return info.materialInfo;
        }
        return null;
    }

    public static class AdCreativeInfo<T> {
        public String creativeId;
        public List<AdxFeedbackUrlContent> feedbackUrls;
        public JSONObject extInfoMap;
        public T materialInfo;
        public String materialTemplateId;
        public String payload;
        public String planId;
        public int planType;
        public String contentSignCode;
        public boolean fromNewSystem;
        public SlsInfo slsInfo;
        public String reportByMtop = "";
        public int creativeType;
        public String requestUUID;

        public T getMaterialInfo() {
            return materialInfo;
        }

        public void setMaterialInfo(T materialInfo) {
            this.materialInfo = materialInfo;
        }
    }
}
