/*
 * Declares order lookups and state changes over IService CRUD; getDetail needs only an order id,
 * getUserDetail and pay also take a user id, and ship takes just the order id, with details
 * returned as string-keyed maps.
 */
package com.shop.service;

import com.baomidou.mybatisplus.spring.service.IService;
import com.shop.dto.OrderCreateRequest;
import com.shop.entity.OrderInfo;

import java.util.Map;

public interface OrderService extends IService<OrderInfo> {
    Map<String, Object> getDetail(Long orderId);
    Map<String, Object> getUserDetail(Long userId, Long orderId);
    OrderInfo createOrder(Long userId, OrderCreateRequest request);
    void pay(Long userId, Long orderId);
    void ship(Long orderId);
}
