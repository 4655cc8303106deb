/*
 * StockInTestApi fills model with the user tag list before serializing this wrapper to the page.
 */
package com.milavan.station.bussiness.stockIn.models;

import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryUserPhoneInfoResponse implements IMTOPDataObject {
    public List<CommonWhUserTagDTO> model;
}
