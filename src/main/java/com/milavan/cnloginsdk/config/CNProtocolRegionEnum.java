/*
 * Maps each protocol region to its default locale tag, such as CHINA to zh_CN; CHINA is the
 * default region.
 */
package com.milavan.cnloginsdk.config;

public enum CNProtocolRegionEnum {
    CHINA("zh_CN"),RUSSIA("ru_RU"),INTERNATIONAL("en_US"),HONGKONG("zh_TW");

    private String defaultLang;

    private CNProtocolRegionEnum( String lang) {
        this.defaultLang = lang;
    }

    public String getDefaultLang() {
        return this.defaultLang.toString();
    }



    public static CNProtocolRegionEnum defaultProtocolRegion(){
        return CHINA;
    }


}
