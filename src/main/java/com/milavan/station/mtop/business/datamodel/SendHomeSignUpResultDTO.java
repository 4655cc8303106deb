/*
 * Holds a sign-up outcome with the same shape as the by-instance-id-list result: two counts plus a
 * list of per-item outcomes. Its list elements are that class's nested BeanResult, so both answers
 * can be handled by the same code.
 */
package com.milavan.station.mtop.business.datamodel;

import com.milavan.station.phone.weex.bean.BeanResult;
import java.util.List;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (send home sign up result), filled from its JSON; unset fields stay
 * null.
 */
public class SendHomeSignUpResultDTO implements IMTOPDataObject {
    /**
     * Boxed, so a count missing from the JSON stays null.
     */
    private Integer successCount;
    private Integer failCount;
    /**
     * Written qualified because the unqualified name would resolve to the imported BeanResult,
     * which is a different class.
     */
    private List<SendHomeSignUpByInstanceIdListResultDTO.BeanResult> operateKeyResultList;

    public Integer getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(Integer successCount) {
        this.successCount = successCount;
    }

    public Integer getFailCount() {
        return failCount;
    }

    public void setFailCount(Integer failCount) {
        this.failCount = failCount;
    }

    public List<SendHomeSignUpByInstanceIdListResultDTO.BeanResult> getOperateKeyResultList() {
        return operateKeyResultList;
    }

    public void setOperateKeyResultList(List<SendHomeSignUpByInstanceIdListResultDTO.BeanResult> operateKeyResultList) {
        this.operateKeyResultList = operateKeyResultList;
    }
}
