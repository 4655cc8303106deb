/*
 * Runs after init on a pool thread: loads the stored index and configs into memory, then, in any
 * app package except com.taobao.taobao, fetches the index over mtop.
 */
package com.taobao.orange;

import com.taobao.orange.util.OLog;

class InitTask implements Runnable{
    final ConfigCenter owner;

    InitTask(ConfigCenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        //获取current索引
        owner.localStore.loadLocalIndex();
        //缓存可识别命名空间的配置文件。
        owner.configCache.loadLocalConfig();

        //非taobao应用通过mtop获取索引
        if(owner.firstIndexUpdate && !"com.taobao.taobao".equals(GlobalOrange.getContext().getPackageName())){
            owner.firstIndexUpdate = false;
            OLog.i("ConfigCenter","not taobao, load index from mtop");
            owner.loadDefaultIndex();
            owner.loadConfigs(owner.localStore.getHighLevelNameSpaces());
            owner.retryFailRequests();
        }
    }
}
