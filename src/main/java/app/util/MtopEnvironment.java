/*
 * Reads the environment mode from the SDK configuration of a business instance built with the
 * global ttid.
 */
package app.util;

import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKConfig;

public class MtopEnvironment {
    public static EnvModeEnum getEnvMode() {
        return MtopBusiness
            .build(null, SDKConfig.getInstance().getGlobalTtid())
            .getMtopInstance()
            .getMtopConfig().envMode;
    }
}
