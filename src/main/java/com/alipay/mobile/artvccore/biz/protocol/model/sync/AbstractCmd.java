/*
 * Base of the signalling commands: constructing one calls the subclass's init to stamp its opcode,
 * and fastjson serializes its getters to JSON.
 */
package com.alipay.mobile.artvccore.biz.protocol.model.sync;

import com.alibaba.fastjson.JSONObject;

public abstract class AbstractCmd {

    private int opcmd;

    public AbstractCmd() {
        // Runs before subclass fields are initialized.
        init();
    }

    public int getOpcmd() {
        return opcmd;
    }

    public void setOpcmd(int opcmd) {
        this.opcmd = opcmd;
    }

    /**
     * 默认创建命令时，初始化 opCmd 值
     */
    protected abstract void init();

    /**
     * 把信令命令序列化为字符串
     */
    public String seiralToJSON() {
        return JSONObject.toJSONString(this);
    }
}
