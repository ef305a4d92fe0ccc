/*
 * A catalogue item. Only status 1 products are listed publicly or accepted into the cart.
 */
package com.shop.entity;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class Product {
    private Long id;
    private Long categoryId;
    private String name;
    private BigDecimal price;
    private String mainImage;
    private Integer status;
}
