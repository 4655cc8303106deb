package app.util;

/**
 * Account summary of the employee login SDK (SdkConfig.getAccountInfo).
 */
public class AccountInfo {
}
