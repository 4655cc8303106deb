/*
 * Test case that fetches the A/B test provider from the provider registry and expects handleURL to
 * return null in every case tried. Those cases are a null page, an empty url, an empty config, a
 * non-JSON config, enable set to NO, and enable set to YES with no real experiment data. Each
 * putConfig rewrites h5_ABTestConfig just before its check, so each assertion runs against the
 * config written immediately above it.
 */
package com.alipay.test.nebula.old;

import com.alipay.mobile.nebula.framework.XLDefaultTestCase;
import com.alipay.mobile.nebula.framework.annotation.XLCase;
import com.alipay.mobile.nebula.provider.H5ABTestProvider;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5ABTestProviderTest extends XLDefaultTestCase {

    @XLCase(name = "H5ABTestProvider测试")
    public void test1() {

        H5ABTestProvider h5ABTestProvider = (H5ABTestProvider) H5Utils.getProvider(H5ABTestProvider.class.getName());
        checkNotNull("H5ABTestProvider不为空",h5ABTestProvider);
        //接口测试
        checkNull("h5Page=null",h5ABTestProvider.handleURL(null,"test"));
        checkNull("url=null",h5ABTestProvider.handleURL(new MockH5Page(),"test"));
        checkNull("url为空值",h5ABTestProvider.handleURL(new MockH5Page(),""));

        //配置与结果
        putConfig("h5_ABTestConfig","");
        checkNull("开关为空值",h5ABTestProvider.handleURL(new MockH5Page(),"url"));

        putConfig("h5_ABTestConfig","not json");
        checkNull("开关不是有效的json格式",h5ABTestProvider.handleURL(new MockH5Page(),"url"));

        //配置里有enable=NO，不执行ABTest
        putConfig("h5_ABTestConfig","{\"enable\":\"NO\"}");
        checkNull("开关配置中enable=NO",h5ABTestProvider.handleURL(new MockH5Page(),"url"));

        putConfig("h5_ABTestConfig","{\"enable\":\"YES\"}");
        checkNull("没有真实的abtest数据，匹配不上会返回null",h5ABTestProvider.handleURL(new MockH5Page(),"url"));

    }


}
