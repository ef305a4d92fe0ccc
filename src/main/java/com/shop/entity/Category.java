/*
 * A product category; status 1 makes it visible in the public category list.
 */
package com.shop.entity;

import lombok.Data;

@Data
public class Category {
    private Long id;
    private String name;
    private Integer status;
}
