/*
 * Static registry that builds every service implementation once, when the class loads, and hands
 * them out. Login and user center each have a customer and an enterprise implementation. The
 * choice is made on each call from Config.isCustomerCategory(), so a change of category shows on
 * the next getter call without rebuilding anything. Employee, privacy and security have one
 * implementation each, returned whatever the category. Callers should fetch the login or user
 * center service at each use rather than keep it, since a kept one may belong to the other
 * category.
 */
package com.milavan.cnloginsdk.customer.x;

import com.milavan.cnloginsdk.customer.ext.mtop.service.CnMemberEntEmployeeServiceImpl;
import com.milavan.cnloginsdk.customer.ext.mtop.service.CnMemberEntLoginServiceImpl;
import com.milavan.cnloginsdk.customer.ext.mtop.service.CnMemberEntUserCenterServiceImpl;
import com.milavan.cnloginsdk.customer.ext.mtop.service.CnMemberLoginServiceImpl;
import com.milavan.cnloginsdk.customer.ext.mtop.service.CnMemberPrivacyServiceImpl;
import com.milavan.cnloginsdk.customer.ext.mtop.service.CnMemberUserCenterServiceImpl;
import com.milavan.cnloginsdk.customer.ext.security.CnMemberSecurityServiceImpl;
import com.milavan.cnloginsdk.customer.x.config.Config;
import com.milavan.cnloginsdk.customer.x.employee.CnMemberEntEmployeeService;
import com.milavan.cnloginsdk.customer.x.login.CnMemberLoginService;
import com.milavan.cnloginsdk.customer.x.privacy.CnMemberPrivacyService;
import com.milavan.cnloginsdk.customer.x.security.CnMemberSecurityService;
import com.milavan.cnloginsdk.customer.x.usercenter.CnMemberUserCenterService;

/**
 * The member services of the configured tenant: the customer implementations when
 * Config.isCustomerCategory(), else the enterprise ones.
 */
public class CnMemberServices {
    /**
     * Both variants of each service are built at class load, so every constructor runs even for a
     * category that is never used.
     */
    private static final CnMemberLoginService customerLoginService = new CnMemberLoginServiceImpl();
    private static final CnMemberLoginService entLoginService = new CnMemberEntLoginServiceImpl();
    private static final CnMemberUserCenterService customerUserCenterService = new CnMemberUserCenterServiceImpl();
    private static final CnMemberUserCenterService entUserCenterService = new CnMemberEntUserCenterServiceImpl();
    /**
     * The enterprise employee implementation is returned in either category; SwitchEmployeeManager
     * calls it directly.
     */
    private static final CnMemberEntEmployeeService employeeService = new CnMemberEntEmployeeServiceImpl();
    private static final CnMemberPrivacyService privacyService = new CnMemberPrivacyServiceImpl();
    private static final CnMemberSecurityService securityService = new CnMemberSecurityServiceImpl();

    public static CnMemberLoginService getLoginService() {
        return Config.isCustomerCategory() ? customerLoginService : entLoginService;
    }

    public static CnMemberUserCenterService getUserCenterService() {
        return Config.isCustomerCategory() ? customerUserCenterService : entUserCenterService;
    }

    public static CnMemberEntEmployeeService getEmployeeService() {
        return employeeService;
    }

    public static CnMemberPrivacyService getPrivacyService() {
        return privacyService;
    }

    public static CnMemberSecurityService getSecurityService() {
        return securityService;
    }
}
