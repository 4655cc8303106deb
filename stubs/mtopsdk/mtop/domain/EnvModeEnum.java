// Stand-in for the Mtop gateway SDK's environment switch. Every mode maps to the one gateway base
// URL of the setting (see mtopsdk.mtop.global.MtopConfig#getBaseUrl).
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
    ONLINE(0), PREPARE(1), TEST(2), TEST_SANDBOX(3);

    private final int envMode;

    EnvModeEnum(int envMode) { this.envMode = envMode; }

    public int getEnvMode() { return envMode; }
}
