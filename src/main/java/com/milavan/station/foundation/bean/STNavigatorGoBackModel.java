package com.milavan.station.foundation.bean;

import java.io.Serializable;

/**
 * 按照要求回退Activity Model
 */
public class STNavigatorGoBackModel implements Serializable {

    public int backLayersNumber;//整数 回退到前数第几个页面
    public String backToAlias;//String 回退到的页面的别名
    /**
     * backData is a plain string with no format fixed here.
     */
    public String backData;
    public String nextSpmUrl;//String 回退到该页面之后跳转到哪个页面


}
