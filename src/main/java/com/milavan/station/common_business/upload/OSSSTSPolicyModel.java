package com.milavan.station.common_business.upload;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Temporary upload credentials and policy for the file store, as the server hands them out.
 */
public class OSSSTSPolicyModel implements IMTOPDataObject {
}
