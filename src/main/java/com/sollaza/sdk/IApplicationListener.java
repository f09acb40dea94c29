package com.sollaza.sdk;

/**
 * Application代理监听
 */
public interface IApplicationListener {
}
