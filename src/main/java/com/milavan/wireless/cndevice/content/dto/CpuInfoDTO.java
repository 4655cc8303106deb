/*
 * Serializable holder for a CPU description made of model, core count, maximum and minimum
 * frequency, and architecture. Every value is kept as a plain String with a getter and setter, and
 * nothing is parsed or checked, so callers must convert numbers themselves.
 */
package com.milavan.wireless.cndevice.content.dto;

import java.io.Serializable;

public class CpuInfoDTO implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds; changing it
     * makes previously written instances fail to deserialize.
     */
    private static final long serialVersionUID = -2599988457446664010L;

    private String cpuModel; //processor CPU型号
    private String cpuCores; //CPU 核数
    private String cpuMaxRate;//CPU 最大频率
    private String cpuMinRate;//CPU 最小频率
    private String cpuFramework;//CPU 架构


    public String getCpuCores() {
        return cpuCores;
    }

    public String getCpuFramework() {
        return cpuFramework;
    }

    public String getCpuMaxRate() {
        return cpuMaxRate;
    }

    public String getCpuMinRate() {
        return cpuMinRate;
    }

    public String getCpuModel() {
        return cpuModel;
    }


    public void setCpuCores(String cpuCores) {
        this.cpuCores = cpuCores;
    }

    public void setCpuFramework(String cpuFramework) {
        this.cpuFramework = cpuFramework;
    }

    public void setCpuMaxRate(String cpuMaxRate) {
        this.cpuMaxRate = cpuMaxRate;
    }

    public void setCpuMinRate(String cpuMinRate) {
        this.cpuMinRate = cpuMinRate;
    }

    public void setCpuModel(String cpuModel) {
        this.cpuModel = cpuModel;
    }
}
