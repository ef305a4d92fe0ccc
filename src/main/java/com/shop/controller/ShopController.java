package com.shop.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.shop.common.Result;
import com.shop.entity.Category;
import com.shop.entity.Product;
import com.shop.service.CategoryService;
import com.shop.service.ProductService;

import java.util.List;

import org.springframework.web.bind.annotation.*;

/**
 * The shop as a customer sees it. The catalogue is open and shows only what is on sale (status 1).
 */
@RestController
@RequestMapping("/api")
public class ShopController {

    private final CategoryService categoryService;
    private final ProductService productService;

    public ShopController(CategoryService categoryService, ProductService productService) {
        this.categoryService = categoryService;
        this.productService = productService;
    }

    @GetMapping("/categories")
    public Result<List<Category>> listCategories() {
        return Result.success(categoryService.list(new LambdaQueryWrapper<Category>().eq(Category::getStatus, 1)));
    }

    @GetMapping("/products")
    public Result<List<Product>> listProducts(@RequestParam(required = false) Long categoryId) {
        return Result.success(productService.list(new LambdaQueryWrapper<Product>()
                .eq(Product::getStatus, 1)
                .eq(categoryId != null, Product::getCategoryId, categoryId)));
    }
}
