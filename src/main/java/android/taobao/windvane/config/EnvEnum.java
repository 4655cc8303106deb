/*
 * Lists the configuration center environments, each with an integer key equal to its declaration
 * order and a short string value.
 */
package android.taobao.windvane.config;

import com.taobao.verify.Verifier;

/**
 * WindVane配置中心环境枚举
 */
public enum EnvEnum {

    /**
     * ONLINE — 线上环境<br/>
     * PRE — 预发环境<br/>
     * DAILY — 日常环境
     */
    ONLINE(0, "m"), PRE(1, "wapa"), DAILY(2, "waptest");

    private int key;
    private String value;

    private EnvEnum(int key, String value) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    /**
     * These setters change the shared enum constant itself, so any change is seen by every user of
     * that constant.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
