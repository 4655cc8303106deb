package com.milavan.wenger_apm.ssr;

import java.util.List;

/**
 * The sampling rules of one report code, as the sampling-rate query returns them.
 */
public class DefinitionMtopDTO {

    public String reportCode;

    public List<SampleRateConfigDTO> reportSampleRateConfigDTOS;
}
