/*
 * A plain data holder for a decision tag: its id, tag text, voice, type and description, all
 * strings that stay null until set. It implements IMTOPDataObject, so code that handles that
 * interface can carry it.
 */
package com.milavan.station.ocr.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DecisionTagDTO implements IMTOPDataObject {
   private static final String TAG = "DecisionTagDTO";
    
    private String tagId;
    private String tag;
    private String voice;
    private String type;
    private String tagDesc;

    public String getTag() {
        return tag;
    }


    public String getTagDesc() {
        return tagDesc;
    }


    public String getTagId() {
        return tagId;
    }


    public String getType() {
        return type;
    }


    public String getVoice() {
        return voice;
    }



    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagDesc(String tagDesc) {
        this.tagDesc = tagDesc;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }
}
