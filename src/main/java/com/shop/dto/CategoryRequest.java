/*
 * The body for creating or renaming a category; the name must contain non-whitespace text.
 */
package com.shop.dto;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class CategoryRequest {
    @NotBlank(message = "请输入分类名称")
    private String name;
}
