/*
 * Base for objects that fetch one configuration group: subclasses implement requestUpdate and
 * report through the callback, while this class keeps a busy flag and a version string that
 * defaults to "0".
 */
package android.taobao.windvane.config;

import com.taobao.verify.Verifier;

/**
 * WindVane配置项更新器
 */
public abstract class ConfigUpdater {

    /**
     * 是否正在更新
     */
    private boolean enabled = false;

    /**
     * 版本号
     */
    private String version = "0";

    public ConfigUpdater() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * 更新配置项
     *
     * @param namespace 配置项分组名
     * @param callback  更新完成后的回调
     */
    public abstract void requestUpdate(final String namespace, final WVConfigUpdateCallback callback);

    /**
     * The status callback sets this back to false when an update finishes, whether it succeeded or
     * not.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setVersion(String version) {
        this.version = version;
    }
    
    public String getVersion() {
    	return this.version;
    }
}
