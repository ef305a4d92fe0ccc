/*
 * Product creation, update, status change and deletion. Every path except creation first loads the
 * row through getExisting, which throws a BusinessException for an unknown id. fill copies the
 * request fields shared by create and update. Status is set only on creation or through
 * changeStatus, so editing a product never changes whether it is on sale.
 */
package com.shop.service.impl;

import com.baomidou.mybatisplus.spring.service.impl.ServiceImpl;
import com.shop.common.BusinessException;
import com.shop.dto.ProductRequest;
import com.shop.entity.Product;
import com.shop.mapper.ProductMapper;
import com.shop.service.ProductService;

import org.springframework.stereotype.Service;

@Service
public class ProductServiceImpl extends ServiceImpl<ProductMapper, Product> implements ProductService {

    private Product getExisting(Long id) {
        Product product = this.getById(id);
        if (product == null) {
            throw new BusinessException("商品不存在");
        }
        return product;
    }

    /**
     * Copies only the editable fields; id and status are left as they are.
     */
    private void fill(Product product, ProductRequest request) {
        product.setCategoryId(request.getCategoryId());
        product.setName(request.getName());
        product.setPrice(request.getPrice());
        product.setMainImage(request.getMainImage());
    }

    @Override
    public void saveProduct(ProductRequest request) {
        Product product = new Product();
        fill(product, request);
        // New products go on sale immediately.
        product.setStatus(1);
        this.save(product);
    }

    @Override
    public void updateProduct(Long id, ProductRequest request) {
        Product product = getExisting(id);
        fill(product, request);
        this.updateById(product);
    }

    @Override
    public void changeStatus(Long id, Integer status) {
        Product product = getExisting(id);
        // The status is stored as given. Only status 1 makes the product public and addable to a
        // cart.
        product.setStatus(status);
        this.updateById(product);
    }

    @Override
    public void deleteProduct(Long id) {
        // The row is loaded only to prove it exists. The test then gets the not-found message when
        // it changes the status of the deleted product.
        getExisting(id);
        this.removeById(id);
    }
}
