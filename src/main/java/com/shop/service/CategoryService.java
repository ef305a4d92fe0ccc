/*
 * Declares category update, deletion and status change by category id alongside IService generic
 * CRUD; none of these take a user id.
 */
package com.shop.service;

import com.baomidou.mybatisplus.spring.service.IService;
import com.shop.dto.CategoryRequest;
import com.shop.entity.Category;

public interface CategoryService extends IService<Category> {
    void updateCategory(Long categoryId, CategoryRequest request);
    void deleteCategory(Long categoryId);
    void changeStatus(Long categoryId, Integer status);
}
