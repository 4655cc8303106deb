/*
 * Holds the face verification flags and status parsed from the response JSON by their JSONField
 * names.
 */
package com.milavan.sdk.user.api.face;

import com.milavan.sdk.top.model.ApiModel;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.verify.Verifier;

public class FaceAuthStatusResponse implements ApiModel {

    /**
     * Both flags are primitives, so a missing key reads as false.
     */
    @JSONField(name = "is_face_verification_enabled")
    public boolean isFaceAuthEnabled;

    @JSONField(name = "is_face_verification_forced")
    public boolean isFaceAuthForced;

    /**
     * Kept as a raw int with no meaning assigned here; it is 0 when the key is missing.
     */
    @JSONField(name = "face_verification_status")
    public int faceAuthStatus;

    public FaceAuthStatusResponse() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
