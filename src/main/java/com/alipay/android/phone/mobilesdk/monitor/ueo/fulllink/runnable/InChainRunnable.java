/*
 * Adds a key/value pair to the env of the app node that is currently active in each open business
 * chain. An empty key or value is rejected and logged. The active app is the child at currentIndex
 * - 1, and chains whose index falls outside the child list are skipped. One try wraps the whole
 * loop, so an exception ends the pass for all remaining chains.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

/**
 * add in-chain env
 */
public class InChainRunnable implements Runnable {

    private static String       TAG = "UeoFullLink";

    private String              key;
    private String              value;

    public InChainRunnable(String key, String value){
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            // Both key and value must be non-empty, because the pair is written as given with no
            // fallback.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                LoggerFactory.getTraceLogger().error(TAG, "Process in-chain error, empty key or value");
                return;
            }
            List<ConfigNode> configList = UeoFullLinkOperator.getInstance().getBizConfigNodes();
            if (configList == null || configList.isEmpty()) {
                return;
            }

            for (ConfigNode configNode : configList) {
                if (configNode == null || configNode.status != ConfigNode.NodeStatus.OPEN) {
                    continue;
                }

                // Example: currentIndex 1 selects children[0], and currentIndex 0 means no app is
                // active yet, so the chain is skipped.
                int chainIndex = configNode.currentIndex - 1;
                if (chainIndex < 0 || chainIndex >= configNode.children.size()) {
                    continue;
                }
                ConfigNode appLayer = configNode.children.get(chainIndex);
                if (appLayer != null) {
                    // There is no appId filter: the active app of every open chain receives the
                    // pair.
                    EnvHelper.putEnv(appLayer, key, value, false);
                }
            }

        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, t);
        }

    }

}
