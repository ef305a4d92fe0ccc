/*
 * Cart logic for a signed-in user. Adding merges into the user's existing row for that product,
 * updates touch only rows the user owns, and listing joins each row with current product details.
 * ServiceImpl supplies the CRUD calls on the cart table, and ProductMapper is used to check and
 * look up products. Errors are BusinessExceptions, which the controller advice turns into 400
 * messages.
 */
package com.shop.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.spring.service.impl.ServiceImpl;
import com.shop.common.BusinessException;
import com.shop.dto.CartRequest;
import com.shop.entity.Cart;
import com.shop.entity.Product;
import com.shop.mapper.CartMapper;
import com.shop.mapper.ProductMapper;
import com.shop.service.CartService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class CartServiceImpl extends ServiceImpl<CartMapper, Cart> implements CartService {

    private final ProductMapper productMapper;

    public CartServiceImpl(ProductMapper productMapper) {
        this.productMapper = productMapper;
    }

    @Override
    public void addCart(Long userId, CartRequest request) {
        Product product = productMapper.selectById(request.getProductId());
        // A null status counts as off sale; only status 1 may be added.
        if (product == null || product.getStatus() == null || product.getStatus() != 1) {
            throw new BusinessException("商品不存在或已下架");
        }
        Cart cart = this.getOne(new LambdaQueryWrapper<Cart>()
                .eq(Cart::getUserId, userId)
                .eq(Cart::getProductId, request.getProductId()));
        // A new row starts at 0, so the addition below yields the requested amount. An existing
        // row of 1 plus a request for 2 becomes 3, as the test checks.
        if (cart == null) {
            cart = new Cart();
            cart.setUserId(userId);
            cart.setProductId(request.getProductId());
            cart.setQuantity(0);
        }
        cart.setQuantity(cart.getQuantity() + request.getQuantity());
        // saveOrUpdate inserts when id is null and updates the merged row otherwise.
        this.saveOrUpdate(cart);
    }

    @Override
    public void updateQuantity(Long userId, Long cartId, Integer quantity) {
        // Filtering by userId as well makes another user's cart id look missing.
        Cart cart = this.getOne(new LambdaQueryWrapper<Cart>()
                .eq(Cart::getId, cartId)
                .eq(Cart::getUserId, userId));
        if (cart == null) {
            throw new BusinessException("购物车记录不存在");
        }
        // Ownership is checked before quantity. A foreign row with a bad quantity therefore
        // reports the missing-row message.
        if (quantity == null || quantity <= 0) {
            throw new BusinessException("商品数量不正确");
        }
        cart.setQuantity(quantity);
        this.updateById(cart);
    }

    @Override
    public List<Map<String, Object>> listCart(Long userId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Cart cart : this.list(new LambdaQueryWrapper<Cart>().eq(Cart::getUserId, userId))) {
            Map<String, Object> row = new HashMap<>();
            row.put("id", cart.getId());
            row.put("productId", cart.getProductId());
            row.put("quantity", cart.getQuantity());
            // One product lookup per cart row. When the product is gone, the row keeps only id,
            // productId and quantity.
            Product product = productMapper.selectById(cart.getProductId());
            if (product != null) {
                row.put("name", product.getName());
                row.put("price", product.getPrice());
                row.put("mainImage", product.getMainImage());
            }
            rows.add(row);
        }
        return rows;
    }
}
