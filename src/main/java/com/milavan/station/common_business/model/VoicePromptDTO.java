/*
 * Holds the public text fields of one spoken prompt; it is Serializable and an MTOP data object,
 * and every field starts null.
 */
package com.milavan.station.common_business.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VoicePromptDTO  implements Serializable,IMTOPDataObject{

    /**业务类型**/
    public String bizType;

    /**文本内容**/
    public String ttsContent;

    /**播报类型**/
    public String type;

    public String localAddress;

    /**业务子类型**/
    public String subType;


}
