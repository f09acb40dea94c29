package com.sollaza.sdk;

/**
 * 商品查询结果（onProductQueryResult回调的参数）
 */
public class ProductQueryResult {
}
