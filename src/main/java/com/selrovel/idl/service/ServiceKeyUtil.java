/*
 * Derives service names from request paths that start with "/r/" and from remote interfaces. Paths
 * are split on "/" and empty pieces are dropped. Four or more pieces mean a version segment comes
 * before the domain and the method.
 */
package com.selrovel.idl.service;

import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * ServiceKeyUtil
 */
public class ServiceKeyUtil {

    /** 服务路径前缀 */
    public static String PATH_START = "/r/";
    /** 服务路径分隔符 */
    public static String PATH_SEP = "/";
    /** 服务方法连接符 */
    public static String PATH_JOIN = ".";

    /**
     * 获取领域名
     * @param url 路径
     * @return String 领域
     */
    public static String getServiceDomain(String url) {
        String doamin = null;
        if (url != null && url.startsWith(PATH_START)) {
            // "/r/v1/user/get" trims to [r, v1, user, get]; its length is 4, which is more than 3,
            // so the domain is "user". "/r/user/get" trims to [r, user, get], which also gives
            // "user". Fewer than 3 pieces, or another prefix, returns null.
            String[] paths = trimArray(url.split(PATH_SEP));
            if (paths.length >= 3) {
                // 版本号
                doamin = paths.length > 3 ? paths[2] : paths[1];
            }
        }
        return doamin;
    }

    public static String getServiceDomain(URI uri) {
       return getServiceDomain(uri.toString());
    }

    /**
     * 去除空元素
     */
    private static String[] trimArray(String[] infos) {
        List<String> list = new ArrayList<String>();
        for (String info : infos) {
            // Pieces made only of whitespace are dropped as well.
            if (info != null && info.trim().length() != 0) {
                list.add(info);
            }
        }

        String[] rets = new String[list.size()];
        return list.toArray(rets);
    }

    /**
     * 获得完整的接口方法名
     * @param url 路径
     * @return String 接口方法名
     */
    public static String getFull(String url) {
        String full = null;
        if (url != null && url.startsWith(PATH_START)) {
            String[] paths = trimArray(url.split(PATH_SEP));
            if (paths.length >= 3) {
                // 版本号
                full = paths.length > 3 ? paths[2] + PATH_JOIN + paths[3] : paths[1] + PATH_JOIN + paths[2];
            }
        }

        return full;
    }

    /**
     * 根据类名获取服务领域名
     * @param clazz 类名
     * @return String 服务领域名
     */
    public static String getServiceDomainFromClass(String clazz) {
        if (clazz == null || clazz.length() == 0)
            return null;
        // 去掉Service后缀
        int pos = clazz.lastIndexOf("Service");
        // lastIndexOf cuts at the last "Service" wherever it occurs: "UserServiceImpl" becomes
        // "User", while "Order" stays unchanged.
        if (pos != -1) {
            clazz = clazz.substring(0, pos);
        }
        return clazz;
    }

    /**
     * 根据接口，方法获取唯一的全名
     * @param service 接口
     * @param method 方法
     * @return String 接口方法名
     */
    public static String getFull(SRemote service, Method method) {
        // Takes the first interface the runtime class implements, by simple name, so the class
        // must implement at least one interface. For example, "UserService" with method "get"
        // gives "User.get".
        return ServiceKeyUtil.getServiceDomainFromClass(service.getClass().getInterfaces()[0].getSimpleName())
                + PATH_JOIN + method.getName();
    }
}
