/*
 * The body for creating or updating a product. Category, name and price are required, and
 * mainImage is optional. Nothing here bounds the price.
 */
package com.shop.dto;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class ProductRequest {
    @NotNull(message = "请选择商品分类")
    private Long categoryId;
    @NotBlank(message = "请输入商品名称")
    private String name;
    @NotNull(message = "请输入商品价格")
    private BigDecimal price;
    private String mainImage;
}
