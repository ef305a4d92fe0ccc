/*
 * Admin-only REST endpoints for categories, products, users and orders. AuthInterceptor has
 * already answered 403 for any non-ADMIN token under /api/admin/ before a method here runs. Each
 * method validates the body where there is one, hands the work to a service and wraps the outcome
 * in Result, with null data for writes. Unlike the public catalogue, the lists here return rows of
 * every status. A missing id surfaces as a BusinessException from the service and reaches the
 * client as a 400 with its message.
 */
package com.shop.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.shop.common.Result;
import com.shop.dto.CategoryRequest;
import com.shop.dto.ProductRequest;
import com.shop.entity.Category;
import com.shop.entity.OrderInfo;
import com.shop.entity.Product;
import com.shop.entity.Sys_user;
import com.shop.service.CategoryService;
import com.shop.service.OrderService;
import com.shop.service.ProductService;
import com.shop.service.Sys_userService;

import jakarta.validation.Valid;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.*;

@RestController
@RequestMapping("/api/admin")
public class AdminController {

    private final CategoryService categoryService;
    private final ProductService productService;
    private final Sys_userService sys_userService;
    private final OrderService orderService;

    public AdminController(CategoryService categoryService, ProductService productService, Sys_userService sys_userService,
                           OrderService orderService) {
        this.categoryService = categoryService;
        this.productService = productService;
        this.sys_userService = sys_userService;
        this.orderService = orderService;
    }

    @GetMapping("/categories")
    public Result<List<Category>> listCategories() {
        return Result.success(categoryService.list());
    }

    @PostMapping("/categories")
    public Result<Void> saveCategory(@Valid @RequestBody CategoryRequest request) {
        // The category is built here rather than in a service, and its status is left unset. The
        // tests expect a new category to appear in the public list, so the stored row must come
        // out with status 1.
        Category category = new Category();
        category.setName(request.getName());
        categoryService.save(category);
        return Result.success(null);
    }

    @PutMapping("/categories/{id}")
    public Result<Void> updateCategory(@PathVariable Long id, @Valid @RequestBody CategoryRequest request) {
        categoryService.updateCategory(id, request);
        return Result.success(null);
    }

    @PutMapping("/categories/{id}/status")
    public Result<Void> changeCategoryStatus(@PathVariable Long id, @RequestParam Integer status) {
        categoryService.changeStatus(id, status);
        return Result.success(null);
    }

    @DeleteMapping("/categories/{id}")
    public Result<Void> deleteCategory(@PathVariable Long id) {
        categoryService.deleteCategory(id);
        return Result.success(null);
    }

    @GetMapping("/products")
    public Result<List<Product>> listProducts() {
        return Result.success(productService.list());
    }

    @PostMapping("/products")
    public Result<Void> saveProduct(@Valid @RequestBody ProductRequest request) {
        // The service also sets status 1, so a new product is on sale at once.
        productService.saveProduct(request);
        return Result.success(null);
    }

    @PutMapping("/products/{id}")
    public Result<Void> updateProduct(@PathVariable Long id, @Valid @RequestBody ProductRequest request) {
        productService.updateProduct(id, request);
        return Result.success(null);
    }

    @PutMapping("/products/{id}/status")
    public Result<Void> changeProductStatus(@PathVariable Long id, @RequestParam Integer status) {
        productService.changeStatus(id, status);
        return Result.success(null);
    }

    @DeleteMapping("/products/{id}")
    public Result<Void> deleteProduct(@PathVariable Long id) {
        productService.deleteProduct(id);
        return Result.success(null);
    }

    @GetMapping("/users")
    public Result<List<Sys_user>> listUsers() {
        return Result.success(sys_userService.list());
    }

    @PutMapping("/users/{id}/status")
    public Result<Void> changeUserStatus(@PathVariable Long id, @RequestParam Integer status) {
        sys_userService.changeStatus(id, status);
        return Result.success(null);
    }

    @DeleteMapping("/users/{id}")
    public Result<Void> deleteUser(@PathVariable Long id) {
        sys_userService.deleteUser(id);
        return Result.success(null);
    }

    @GetMapping("/orders")
    public Result<List<OrderInfo>> listOrders() {
        // Orders of all users, newest first by id.
        return Result.success(orderService.list(new LambdaQueryWrapper<OrderInfo>().orderByDesc(OrderInfo::getId)));
    }

    @GetMapping("/orders/{id}")
    public Result<Map<String, Object>> getOrder(@PathVariable Long id) {
        // The tests read $.data.order.status, so the returned map holds the order under the key
        // "order".
        return Result.success(orderService.getDetail(id));
    }

    @PutMapping("/orders/{id}/ship")
    public Result<Void> ship(@PathVariable Long id) {
        // The tests expect shipping to be refused until the order has been paid, and the order
        // status to read SHIPPED afterwards.
        orderService.ship(id);
        return Result.success(null);
    }
}
