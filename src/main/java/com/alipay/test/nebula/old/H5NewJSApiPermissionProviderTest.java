/*
 * Tests the JS API permission provider through one instance fetched when the test object is built.
 * test1 feeds handleDynamicRouteByUrl response strings and expects the redirect URL for a complete
 * response and null for every malformed or unsuccessful one. test2 and test3 then look up the
 * route and the per-URL jsapi list that the complete response is expected to have cached, so they
 * depend on test1 running first in the same process. hasPermissionByUrl is expected to give 2 when
 * a URL has no config, 0 when the jsapi is absent and 1 when it is listed.
 */
package com.alipay.test.nebula.old;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.framework.XLDefaultTestCase;
import com.alipay.mobile.nebula.framework.annotation.XLCase;
import com.alipay.mobile.nebula.provider.H5NewJSApiPermissionProvider;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5NewJSApiPermissionProviderTest extends XLDefaultTestCase {

    H5NewJSApiPermissionProvider h5NewJSApiPermissionProvider = (H5NewJSApiPermissionProvider) H5Utils.getProvider(H5NewJSApiPermissionProvider.class.getName());

    /**
     * The complete response used here holds a data list of URL entries with their jsapi names and
     * a dynamicroute entry mapping one URL to a redirecturl. The expected return is that
     * redirecturl.
     */
    @XLCase(name = "handleDynamicRouteByUrl-获取路由url接口")
    public void test1() {
        checkNull("传入null",h5NewJSApiPermissionProvider.handleDynamicRouteByUrl(null));
        checkNull("传入空值",h5NewJSApiPermissionProvider.handleDynamicRouteByUrl(""));
        checkNull("传入非json格式",h5NewJSApiPermissionProvider.handleDynamicRouteByUrl("sdfsfsdfs"));
        checkNull("success字段是false",h5NewJSApiPermissionProvider.handleDynamicRouteByUrl("{\"success\":false}"));
        // A body missing the success key is expected to behave like success false.
        checkNull("success字段没有",h5NewJSApiPermissionProvider.handleDynamicRouteByUrl("{\"success111\":false}"));

        //主流程测试
        checkEquals("主流程","https://www.baidu.com",h5NewJSApiPermissionProvider.handleDynamicRouteByUrl("{\"data\":[{\"cachecontrol\":60,\"jsapis\":[{\"name\":\"test\"}],\"url\":\"https://www.baidu.com\"},{\"cachecontrol\":60,\"jsapis\":[{\"name\":\"test2\"},{\"name\":\"test\"}],\"url\":\"http://www.ofo.com\"}],\"dynamicroute\":{\"actiontype\":\"ROUTE\",\"cachecontrol\":60,\"url\":\"http://www.ofo.com\",\"redirecturl\":\"https://www.baidu.com\"},\"errorCode\":0,\"resultCode\":100,\"success\":true}"));

        // success true alone is not enough: without data the result stays null.
        checkNull("data字段没有",h5NewJSApiPermissionProvider.handleDynamicRouteByUrl("{\"success\":true}"));
    }

    @XLCase(name = "getDynamicRouteByUrl-从缓存获取路由信息")
    public void test2() {

        checkNull("url为null",h5NewJSApiPermissionProvider.getDynamicRouteByUrl(null));
        checkNull("url为空",h5NewJSApiPermissionProvider.getDynamicRouteByUrl(""));
        checkNull("url不存在路由缓存",h5NewJSApiPermissionProvider.getDynamicRouteByUrl("http://test.com"));
        // url 需要和上面主流程中的url一致
        checkEquals("url存在路由缓存","https://www.baidu.com",h5NewJSApiPermissionProvider.getDynamicRouteByUrl("http://www.ofo.com"));
    }

    @XLCase(name = "hasPermissionByUrl-判断当前页面是否有jsapi权限")
    public void test3() {
        //传入接口测试
        checkEquals("全部传入null",2,h5NewJSApiPermissionProvider.hasPermissionByUrl(null,null,null));
        // An empty JSONObject as the third argument is expected to give the same 2 as null.
        checkEquals("全为空值",2,h5NewJSApiPermissionProvider.hasPermissionByUrl("","",new JSONObject()));

        //逻辑测试
        //1.判断url 是否存在权限配置
        checkEquals("此url配置信息不存在",2,h5NewJSApiPermissionProvider.hasPermissionByUrl("http://www.test.com","test",null));
        //上文测试获取缓存的时候，判断了url是否存在 所以这里直接过了
        //2.判断url权限配置中是否有指定的jsapi权限
        checkEquals("此url不存在指定jsapi权限",0,h5NewJSApiPermissionProvider.hasPermissionByUrl("http://www.ofo.com","test1",null));
        // The cached entry for this URL lists the jsapis test2 and test, so test gives 1 where
        // test1 gave 0. The next check expects a query string on the URL to still match the entry.
        checkEquals("此url有指定jsapi权限",1,h5NewJSApiPermissionProvider.hasPermissionByUrl("http://www.ofo.com","test",null));
        //测试当前url带query参数的场景
        checkEquals("此url有指定jsapi权限-带参数",1,h5NewJSApiPermissionProvider.hasPermissionByUrl("http://www.ofo.com?test=ddd","test",null));
    }


}
