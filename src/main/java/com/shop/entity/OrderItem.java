/*
 * One line of an order, keeping its own copy of the product's name, image and price. subtotal is
 * price × quantity, for example 12.50 × 2 = 25.00 in the tests.
 */
package com.shop.entity;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class OrderItem {
    private Long id;
    private Long orderId;
    private Long productId;
    private String productName;
    private String productImage;
    private BigDecimal price;
    private Integer quantity;
    private BigDecimal subtotal;
}
