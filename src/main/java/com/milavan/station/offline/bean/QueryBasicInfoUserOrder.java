/*
 * One of the receiver's orders listed in the query model: its mail number and whether it is a Tao
 * order.
 */
package com.milavan.station.offline.bean;

/**
 * 查询代收订单的接口返回值中data.model.用户运单信息
 *
 */
public class QueryBasicInfoUserOrder {

    /**
     * 运单号
     */
    private String mailNo;

    /**
     * 是否是淘宝单
     */
    private Boolean tao;

    public String getMailNo() {
        return mailNo;
    }

    /**
     * The field is a boxed Boolean, so this returns null when the flag was never set.
     */
    public Boolean getTao() {
        return tao;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setTao(Boolean tao) {
        this.tao = tao;
    }
}
