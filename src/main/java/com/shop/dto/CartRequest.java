/*
 * The body for adding to the cart. Both fields are required and quantity must be at least 1, so
 * the amount merged into an existing row is positive.
 */
package com.shop.dto;

import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotNull;

import lombok.Data;

@Data
public class CartRequest {
    @NotNull(message = "请选择商品")
    private Long productId;
    @NotNull(message = "请输入商品数量")
    @Min(value = 1, message = "商品数量不正确")
    private Integer quantity;
}
