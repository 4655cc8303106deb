/*
 * Holds a message category's code, name, subcategory, colors and icon as public fields, with no
 * toString override.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FastballStaCategoryEntity implements IMTOPDataObject {

    public String categoryCode;

    public String categoryName;

    public String subCategoryCode;

    public String subCategoryName;

    public String color;

    public String categoryNameColor;

    public String icon;

}
