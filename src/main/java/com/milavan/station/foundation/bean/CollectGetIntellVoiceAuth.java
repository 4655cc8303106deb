/*
 * MTOP response data holding temporary credentials: an access key id, a security token and an
 * expiration value.
 */
package com.milavan.station.foundation.bean;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CollectGetIntellVoiceAuth implements IMTOPDataObject, Serializable {

    public String accessKeyId;
    public long expiration;
    public String securityToken;


}
