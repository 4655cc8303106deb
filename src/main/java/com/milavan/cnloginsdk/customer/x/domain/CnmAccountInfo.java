/*
 * Lombok bean of account profile fields, including masked login and phone strings and a list of
 * external bindings.
 */
package com.milavan.cnloginsdk.customer.x.domain;

import java.util.List;

import lombok.Data;

@Data
public class CnmAccountInfo {

    private Long accountId;
    private String displayNick;
    private String name;
    private String nick;
    private Boolean auth;
    private Boolean rpAuth;
    private String loginIdWithStar;//登陆名***123
    private String telephoneWithStar;//电话带***123
    /**
     * Defaults to 1 when no value is set.
     */
    private Integer gender = 1;
    private String avatarUrl;
    private List<CnAccountExternalBindInfo> externalBindInfo;


}
