/*
 * Background job queued by asyncLoadConfig: it looks the namespace up in the owner's index cache
 * and passes the result, possibly null, to loadConfig.
 */
package com.taobao.orange;

import com.taobao.orange.model.NameSpaceDO;

class ConfigLoadTask implements Runnable{
    final ConfigCenter owner;
    final String namespace;

    ConfigLoadTask(ConfigCenter owner, String namespace) {
        this.owner = owner;
        this.namespace = namespace;
    }

    @Override
    public void run() {
        NameSpaceDO nameSpaceDO = owner.localStore.getNameSpace(namespace);
        owner.loadConfig(nameSpaceDO);
    }
}
