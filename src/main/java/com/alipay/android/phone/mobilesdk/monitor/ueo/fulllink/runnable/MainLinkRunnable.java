/*
 * Handles a pointcut that carries a main-link timing. The args hold a link id, a key and a start
 * time. The link id is mapped to an app id through FLUtils, and the key/time pair goes into the
 * env of every open chain whose active app has that id and is neither cleared nor frozen. An empty
 * or unmapped app id ends the call before any chain is visited.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.FLUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

/**
 * add main-link env
 */
public class MainLinkRunnable extends PointCutRunnable {

    public MainLinkRunnable(long currentTimeMillis, String operationType, Object target, Object[] args){
        super(currentTimeMillis, operationType, target, args);
    }

    @Override
    public final void handlePointCut(long currentTimeMillis, Object target, Object[] args) {
        try {
            List<ConfigNode> configList = UeoFullLinkOperator.getInstance().getBizConfigNodes();
            if (configList == null || configList.isEmpty()) {
                return;
            }

            // The args must be ordered as link id, key, start time. A wrong type, a short array or
            // a null args[2] throws while casting or unboxing, and the outer catch then drops the
            // whole event.
            String linkId = (String) args[0];
            String key = (String) args[1];
            long startTime = (Long) args[2];

            String appId = FLUtils.getAppIdByLinkId(linkId);
            if (TextUtils.isEmpty(appId)) {
                return;
            }

            for (ConfigNode configNode : configList) {
                if (configNode == null || configNode.children.isEmpty()
                        || configNode.status != ConfigNode.NodeStatus.OPEN) {
                    continue;
                }

                // An index outside the child list leaves appLayer null, and the check below then
                // skips that chain.
                int chainIndex = configNode.currentIndex - 1;
                ConfigNode appLayer = null;
                if (chainIndex >= 0 && chainIndex < configNode.children.size()) {
                    appLayer = configNode.children.get(chainIndex);
                }
                if (appLayer == null || appLayer.status == ConfigNode.NodeStatus.CLEAR
                        || appLayer.status == ConfigNode.NodeStatus.FREEZE) {
                    continue;
                }
                // Only the chain's active app can receive the env; earlier apps in the same chain
                // are never touched.
                if (appId.equals(appLayer.id)) {
                    EnvHelper.putMainLinkEnv(appLayer, key, startTime);
                }
            }

        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", t);
        }
    }

}
