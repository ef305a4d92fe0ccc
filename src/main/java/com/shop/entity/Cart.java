/*
 * One row per user and product; quantity grows as the same product is added again.
 */
package com.shop.entity;

import lombok.Data;

@Data
public class Cart {
    private Long id;
    private Long userId;
    private Long productId;
    private Integer quantity;
}
