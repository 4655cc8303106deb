/*
 * Holds process-wide static settings and registers an mtop before-handler with the shared handler
 * manager; category 0 marks the customer category.
 */
package com.milavan.cnloginsdk.customer.x.config;

import android.content.Context;

import com.milavan.cnloginsdk.customer.ext.mtop.rpc.CnmMtopHandlerManager;
import com.milavan.cnloginsdk.customer.x.CnmMtopBeforeHandlerImpl;

public class Config {
    public static Context context;
    public static String cnMtopInstanceId;
    /**
     * Defaults to 0, so isCustomerCategory returns true until another value is assigned.
     */
    public static int category = 0;

    /**
     * 移动API网关的配置
     */
    public static void configUnitApiHandler() {
        CnmMtopHandlerManager.getInstance().addBeforeHandler(new CnmMtopBeforeHandlerImpl());
    }

    public static boolean isCustomerCategory() {
        return category == 0;
    }
}
