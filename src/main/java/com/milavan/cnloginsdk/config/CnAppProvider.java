package com.milavan.cnloginsdk.config;

import com.taobao.login4android.login.DefaultTaobaoAppProvider;

/**
 * The login SDK's app provider for Milavan (CN) accounts; hosts set its login options in their
 * subclass (StCnAppProvider).
 */
public class CnAppProvider extends DefaultTaobaoAppProvider {
}
