/*
 * An MTOP data object of public string fields describing a message category, with its display
 * colours and icon.
 */
package com.milavan.station.common_business.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FastballStaCategoryEntity implements IMTOPDataObject {
    public String categoryCode;   // 大类目编码
    public String categoryName;   //大类名称
    public String subCategoryCode;  //小类编码
    public String subCategoryName;  //小类名称
    public String color;  //小类名称颜色
    public String icon;  //图标
    public String categoryNameColor;   //大类名称颜色


}
