/*
 * Keeps the MtopConfig passed to init and gives subclasses that sign requests its auth code, its
 * instance id and a numeric environment code. Before init, or with a null config, the getters
 * return empty strings and 0.
 */
package app.util;

import androidx.annotation.NonNull;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.MtopConfig;

public abstract class MtopConfigAware implements RequestSigner {
    /**
     * mtop全量配置信息
     */
    MtopConfig mtopConfig = null;

    /**
     * 环境模式
     */
    EnvModeEnum envMode = null;

    @Override
    public void init(@NonNull MtopConfig mtopConfig) {
        this.mtopConfig = mtopConfig;
        if (mtopConfig != null) {
            this.envMode = mtopConfig.envMode;
        }
    }

    String getAuthCode() {
        return mtopConfig != null ? mtopConfig.authCode : "";
    }

    int getEnvModeCode() {
        if (envMode == null) {
            return 0;
        }

        // PREPARE maps to 1, both test modes map to 2, and any other mode maps to 0.
        switch (envMode) {
            case PREPARE:
                return 1;
            case TEST:
            case TEST_SANDBOX:
                return 2;
            default:
                return 0;
        }
    }

    String getInstanceId() {
        return mtopConfig != null ? mtopConfig.instanceId : "";
    }
}
