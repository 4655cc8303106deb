/*
 * Carries the productCodes argument of the getProductSubscribed.unit API call, along with the API
 * name, version and two flags. The constructor that runs decides the starting productCodes value.
 */
package com.milavan.station.common_business.request.deprecated;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OCRConfigRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.milavan.station.community.product.getProductSubscribed.unit";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    /**
     * Has no initializer, so its value comes only from the constructor that ran or later from
     * setProductCodes.
     */
    private String productCodes;
    public OCRConfigRequest(){
        // A JSON array literal naming one code, so new OCRConfigRequest().getProductCodes()
        // returns the 7-character text ["OCR"].
        this.productCodes="[\"OCR\"]";
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getProductCodes() {
        return productCodes;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setProductCodes(String productCodes) {
        this.productCodes = productCodes;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    /**
     * Stores the argument unchanged, including null, and does not check that it is JSON array
     * text.
     */
    public OCRConfigRequest(String productCodes) {
        this.productCodes = productCodes;
    }
}
