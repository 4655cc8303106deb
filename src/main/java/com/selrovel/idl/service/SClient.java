package com.selrovel.idl.service;

/**
 * 服务消费者类型标记
 */
public interface SClient {
}
