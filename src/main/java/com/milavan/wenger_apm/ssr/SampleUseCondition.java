/*
 * A column and value pair that a sampling rule holds as its use condition.
 */
package com.milavan.wenger_apm.ssr;

public class SampleUseCondition {

    public String column;
    public String value;
}
