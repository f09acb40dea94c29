package com.sollaza.sdk;

/**
 * 单机支付订单（onSinglePayResult回调的参数）
 */
public class ASCOrder {
}
