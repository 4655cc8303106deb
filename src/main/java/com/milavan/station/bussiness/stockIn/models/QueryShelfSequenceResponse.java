/*
 * StockInTestApi fills model with the shelf query result before serializing this wrapper.
 */
package com.milavan.station.bussiness.stockIn.models;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryShelfSequenceResponse implements IMTOPDataObject {
    public String model;
}
