package app.util;

import com.taobao.login4android.login.DefaultTaobaoAppProvider;

/**
 * Login SDK data provider of the station app, bound to the tenant's site.
 */
public class CnmAppProvider extends DefaultTaobaoAppProvider {
    public CnmAppProvider(int site) {
        setSite(site);
    }
}
