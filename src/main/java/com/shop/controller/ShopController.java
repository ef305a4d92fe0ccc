/*
 * Customer-facing REST endpoints: the public catalogue, plus the signed-in user's addresses, cart
 * and orders. On every route except the two catalogue lists, AuthInterceptor has verified the
 * token and stored its userId claim as a request attribute, which @RequestAttribute reads here.
 * Each per-user query or service call is scoped by that userId. Another user's id therefore
 * behaves as not found, or as a no-op, and is never changed. Service BusinessExceptions reach the
 * client as 400 responses with their message.
 */
package com.shop.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.shop.common.Result;
import com.shop.dto.AddressRequest;
import com.shop.dto.CartRequest;
import com.shop.dto.OrderCreateRequest;
import com.shop.entity.Address;
import com.shop.entity.Cart;
import com.shop.entity.Category;
import com.shop.entity.OrderInfo;
import com.shop.entity.Product;
import com.shop.service.AddressService;
import com.shop.service.CartService;
import com.shop.service.CategoryService;
import com.shop.service.OrderService;
import com.shop.service.ProductService;

import jakarta.validation.Valid;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.*;

/**
 * The open catalogue shows only what is on sale (status 1); the rest is the signed-in user's own.
 */
@RestController
@RequestMapping("/api")
public class ShopController {

    private final CategoryService categoryService;
    private final ProductService productService;
    private final AddressService addressService;
    private final CartService cartService;
    private final OrderService orderService;

    public ShopController(CategoryService categoryService, ProductService productService, AddressService addressService,
                          CartService cartService, OrderService orderService) {
        this.categoryService = categoryService;
        this.productService = productService;
        this.addressService = addressService;
        this.cartService = cartService;
        this.orderService = orderService;
    }

    @GetMapping("/categories")
    public Result<List<Category>> listCategories() {
        // Filters on category status alone. The product list below does not consult the category's
        // status.
        return Result.success(categoryService.list(new LambdaQueryWrapper<Category>().eq(Category::getStatus, 1)));
    }

    @GetMapping("/products")
    public Result<List<Product>> listProducts(@RequestParam(required = false) Long categoryId) {
        // The category condition is added only when the parameter is present. For example,
        // ?categoryId=5 gives the status-1 products in category 5, and no parameter gives the
        // status-1 products of every category.
        return Result.success(productService.list(new LambdaQueryWrapper<Product>()
                .eq(Product::getStatus, 1)
                .eq(categoryId != null, Product::getCategoryId, categoryId)));
    }

    @GetMapping("/addresses")
    public Result<List<Address>> listAddresses(@RequestAttribute Long userId) {
        // userId comes from the verified token, never from the request body, so a user sees only
        // their own addresses.
        return Result.success(addressService.list(new LambdaQueryWrapper<Address>().eq(Address::getUserId, userId)));
    }

    @PostMapping("/addresses")
    public Result<Void> saveAddress(@RequestAttribute Long userId, @Valid @RequestBody AddressRequest request) {
        addressService.saveAddress(userId, request);
        return Result.success(null);
    }

    @PutMapping("/addresses/{id}")
    public Result<Void> updateAddress(@RequestAttribute Long userId, @PathVariable Long id,
                                      @Valid @RequestBody AddressRequest request) {
        addressService.updateAddress(userId, id, request);
        return Result.success(null);
    }

    @PutMapping("/addresses/{id}/default")
    public Result<Void> setDefault(@RequestAttribute Long userId, @PathVariable Long id) {
        // The tests expect exactly one default per user after this call, and expect another user's
        // address id to be reported as not found.
        addressService.setDefault(userId, id);
        return Result.success(null);
    }

    @GetMapping("/cart")
    public Result<List<Map<String, Object>>> listCart(@RequestAttribute Long userId) {
        return Result.success(cartService.listCart(userId));
    }

    @PostMapping("/cart")
    public Result<Void> addCart(@RequestAttribute Long userId, @Valid @RequestBody CartRequest request) {
        cartService.addCart(userId, request);
        return Result.success(null);
    }

    @PutMapping("/cart/{id}")
    public Result<Void> updateQuantity(@RequestAttribute Long userId, @PathVariable Long id,
                                       @RequestParam(required = false) Integer quantity) {
        cartService.updateQuantity(userId, id, quantity);
        return Result.success(null);
    }

    @DeleteMapping("/cart/{id}")
    public Result<Void> deleteCart(@RequestAttribute Long userId, @PathVariable Long id) {
        // The delete matches id and owner together. A foreign or unknown id removes nothing and
        // still returns success, as the test shows for the admin's attempt.
        cartService.remove(new LambdaQueryWrapper<Cart>().eq(Cart::getId, id).eq(Cart::getUserId, userId));
        return Result.success(null);
    }

    @PostMapping("/orders")
    public Result<OrderInfo> createOrder(@RequestAttribute Long userId, @Valid @RequestBody OrderCreateRequest request) {
        // Per the tests, the request names either cart rows or a single product with a quantity.
        // The ordered cart rows are removed, and the new order comes back with status WAIT_PAY.
        return Result.success(orderService.createOrder(userId, request));
    }

    @GetMapping("/orders")
    public Result<List<OrderInfo>> listOrders(@RequestAttribute Long userId) {
        // Only the caller's orders, newest first by id.
        return Result.success(orderService.list(new LambdaQueryWrapper<OrderInfo>()
                .eq(OrderInfo::getUserId, userId)
                .orderByDesc(OrderInfo::getId)));
    }

    @GetMapping("/orders/{id}")
    public Result<Map<String, Object>> getOrder(@RequestAttribute Long userId, @PathVariable Long id) {
        // The tests expect another user's order id to be reported as not found.
        return Result.success(orderService.getUserDetail(userId, id));
    }

    @PutMapping("/orders/{id}/pay")
    public Result<Void> pay(@RequestAttribute Long userId, @PathVariable Long id) {
        // The tests expect a second payment of the same order to be refused.
        orderService.pay(userId, id);
        return Result.success(null);
    }
}
