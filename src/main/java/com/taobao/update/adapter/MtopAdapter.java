/*
 * Declares the one call a host supplies to turn an MTOP request data object into an MtopResponse.
 */
package com.taobao.update.adapter;

import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

public interface MtopAdapter {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    MtopResponse getResponse(IMTOPDataObject dataObject);
}
