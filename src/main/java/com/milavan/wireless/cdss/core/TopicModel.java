/*
 * Serializable holder of a topic's name, its downstream channel version, and its local and gateway
 * sequence positions, all as public strings.
 */
package com.milavan.wireless.cdss.core;

import com.taobao.verify.Verifier;

import java.io.Serializable;

public class TopicModel implements Serializable {

    public String topic;
    // 下行通道版本
    public String version;
    // 本地数据存储位点
    public String localSequence;
    // 网关存储位点
    public String remoteSequence;

    public TopicModel() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

}
