package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (com taobao client user feedback2 response), filled from its JSON;
 * unset fields stay null.
 */
public class ComTaobaoClientUserFeedback2ResponseData implements IMTOPDataObject {
}
