/*
 * An empty abstract base type with no members, which LogisticCompanyInfoData extends.
 */
package com.milavan.station.common_business.model;

public abstract class BaseSelectData {
}
