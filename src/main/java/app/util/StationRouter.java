/*
 * Returns the Router for the station business, obtained from the context and scoped by the fixed
 * station key.
 */
package app.util;

import android.content.Context;

import com.milavan.commonlibrary.router.Router;

public class StationRouter {
    public static final String ROUTER_BIZ_STATION = "station";
    /**
     * 获取站长助手biz-router
     */
    public static Router getStationRouter(Context context){
        return Router.from(context).biz(ROUTER_BIZ_STATION);
    }
}
