/*
 * One sampling rule entry, the element type of the list that getSamplingRateConfig returns for a
 * report code.
 */
package com.milavan.wenger_apm.ssr;

public class SampleRateConfigDTO {

    public String sampleJudgeExpr;

    public String sampleJudgeColumn;

    public SampleUseCondition sampleUseCondition;
}
