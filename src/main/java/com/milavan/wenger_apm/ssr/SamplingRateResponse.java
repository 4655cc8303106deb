/*
 * Server reply to the sampling rate query. SwitchAndSamplingRateHelper copies its two switches and
 * its definition list into memory and local storage.
 */
package com.milavan.wenger_apm.ssr;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SamplingRateResponse implements IMTOPDataObject {

    /**
     * 是否做监控，true需要采集数据并上传
     */
    public boolean willReport;

    /**
     * 是否需要采集/上传系统数据
     */
    public boolean willReportSystem;

    /**
     * 采样率定义集合
     */
    public List<DefinitionMtopDTO> reportDefinitionMtopDTOS;
}
