/*
 * Declares adding, requantifying and listing cart entries for a user on top of IService CRUD;
 * listCart returns each entry as a string-keyed map rather than a Cart entity.
 */
package com.shop.service;

import com.baomidou.mybatisplus.spring.service.IService;
import com.shop.dto.CartRequest;
import com.shop.entity.Cart;

import java.util.List;
import java.util.Map;

public interface CartService extends IService<Cart> {
    void addCart(Long userId, CartRequest request);
    void updateQuantity(Long userId, Long cartId, Integer quantity);
    List<Map<String, Object>> listCart(Long userId);
}
