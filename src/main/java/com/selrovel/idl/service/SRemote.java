package com.selrovel.idl.service;

/**
 * 服务接口类型标识
 */
public interface SRemote {
}
