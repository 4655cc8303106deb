package com.milavan.station.common_business.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One tag of a pick-up task (listed by strength in CommunityPickUpTagInfo). The app reads none of
 * its fields.
 */
public class CheckoutTaskTagBean implements IMTOPDataObject, Serializable {
}
