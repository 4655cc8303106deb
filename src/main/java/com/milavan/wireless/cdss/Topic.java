/*
 * Serializable pair of topic name and version; CDSSContext.setTopicInitReqParam records the
 * version under the name.
 */
package com.milavan.wireless.cdss;

import java.io.Serializable;

/**
 * Topic名称及其版本
 */
public class Topic implements Serializable {
    public String name;
    public String version;

    public Topic(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
