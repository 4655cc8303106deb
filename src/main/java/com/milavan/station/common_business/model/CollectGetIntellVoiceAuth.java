/*
 * A serializable MTOP payload carrying an access key id, a security token and a long expiration.
 */
package com.milavan.station.common_business.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CollectGetIntellVoiceAuth implements Serializable, IMTOPDataObject {

    public String accessKeyId;
    public String securityToken;
    public long expiration;

}
