/*
 * Serializable company record with id, name and code, plus separate express id and name fields.
 */
package com.milavan.station.foundation.bean.cp;

import java.io.Serializable;

public class BeanCpInfo implements Serializable{
    public BeanCpInfo() {

    }

     //物流公司id
    public String companyId;
    public String companyName;
//    公司code
    public String companyCode;

    // 旧数据中的物流公司ID
    public String expressId;
    public String expressName;

}
