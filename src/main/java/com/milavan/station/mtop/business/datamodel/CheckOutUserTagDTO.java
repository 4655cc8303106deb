/*
 * Serializable holder for a single NewCommonUserTag; Java serialization of a non-null tag also
 * requires NewCommonUserTag to be serializable.
 */
package com.milavan.station.mtop.business.datamodel;

import com.milavan.station.ocr.model.userinfo.NewCommonUserTag;

import java.io.Serializable;

public class CheckOutUserTagDTO implements Serializable {
    private NewCommonUserTag userTag;

    public NewCommonUserTag getUserTag() {
        return userTag;
    }

    public void setUserTag(NewCommonUserTag userTag) {
        this.userTag = userTag;
    }
}
