/*
 * Immutable update settings made by the nested Builder. build copies the builder's three flags
 * into final fields, so changing the builder later does not affect a config that was already
 * built. Flags left unset default to auto download on, silent install off and notification off.
 */
package app.util;

/**
 * Settings of com.milavan.android.updatemanager.UpdateManager, made with its Builder: whether a
 * started update downloads at once, installs without asking, and shows a download notification.
 */
public class UpdateConfig {

    private final boolean autoDownload;
    private final boolean silentInstall;
    private final boolean notifyEnabled;

    private UpdateConfig(Builder builder) {
        this.autoDownload = builder.autoDownload;
        this.silentInstall = builder.silentInstall;
        this.notifyEnabled = builder.notifyEnabled;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public boolean isSilentInstall() {
        return silentInstall;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    /**
     * Each setter returns the builder so calls chain; for example, new
     * Builder().setSilentInstall(true).build() gives autoDownload true, silentInstall true and
     * notifyEnabled false.
     */
    public static class Builder {
        private boolean autoDownload = true;
        private boolean silentInstall;
        private boolean notifyEnabled;

        public Builder setAutoDownload(boolean autoDownload) {
            this.autoDownload = autoDownload;
            return this;
        }

        public Builder setSilentInstall(boolean silentInstall) {
            this.silentInstall = silentInstall;
            return this;
        }

        public Builder setNotifyEnabled(boolean notifyEnabled) {
            this.notifyEnabled = notifyEnabled;
            return this;
        }

        public UpdateConfig build() {
            return new UpdateConfig(this);
        }
    }
}
