/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.packageapp;

/** Settings of offline package apps. */
public class WVPackageAppConfig {
}
