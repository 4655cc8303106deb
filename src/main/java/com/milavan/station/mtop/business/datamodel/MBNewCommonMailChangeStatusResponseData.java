package com.milavan.station.mtop.business.datamodel;

import com.milavan.station.phone.weex.bean.BeanResult;
import java.util.List;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class MBNewCommonMailChangeStatusResponseData implements IMTOPDataObject {
    private List<BeanResult> operateKeyResultList;

    public List<BeanResult> getOperateKeyResultList() {
        return operateKeyResultList;
    }

    public void setOperateKeyResultList(List<BeanResult> operateKeyResultList) {
        this.operateKeyResultList = operateKeyResultList;
    }
}
