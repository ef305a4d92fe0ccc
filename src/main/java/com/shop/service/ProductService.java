/*
 * Declares product creation, update, status change and deletion on top of IService generic CRUD
 * for Product, with writes taking a ProductRequest.
 */
package com.shop.service;

import com.baomidou.mybatisplus.spring.service.IService;
import com.shop.dto.ProductRequest;
import com.shop.entity.Product;

public interface ProductService extends IService<Product> {
    void saveProduct(ProductRequest request);
    void updateProduct(Long productId, ProductRequest request);
    void changeStatus(Long productId, Integer status);
    void deleteProduct(Long productId);
}
