package com.milavan.station.common_business.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Edge box configuration, one entry of the queryBoxConfig result; EdgeBoxManager keeps it as a
 * whole and reads none of its fields yet.
 */
public class EdgeConfigDTO implements IMTOPDataObject {
}
