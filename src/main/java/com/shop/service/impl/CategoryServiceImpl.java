/*
 * Category update, deletion and status change. Each first loads the row through getExisting, so a
 * missing id fails with a BusinessException instead of silently affecting nothing. Creating and
 * listing categories use the inherited ServiceImpl methods directly.
 */
package com.shop.service.impl;

import com.baomidou.mybatisplus.spring.service.impl.ServiceImpl;
import com.shop.common.BusinessException;
import com.shop.dto.CategoryRequest;
import com.shop.entity.Category;
import com.shop.mapper.CategoryMapper;
import com.shop.service.CategoryService;

import org.springframework.stereotype.Service;

@Service
public class CategoryServiceImpl extends ServiceImpl<CategoryMapper, Category> implements CategoryService {

    private Category getExisting(Long id) {
        Category category = this.getById(id);
        if (category == null) {
            throw new BusinessException("分类不存在");
        }
        return category;
    }

    @Override
    public void updateCategory(Long id, CategoryRequest request) {
        Category category = getExisting(id);
        category.setName(request.getName());
        this.updateById(category);
    }

    @Override
    public void deleteCategory(Long id) {
        // The row is loaded only to prove it exists. Deleting the same id twice gives the
        // not-found message on the second call, as the test shows.
        getExisting(id);
        this.removeById(id);
    }

    @Override
    public void changeStatus(Long id, Integer status) {
        Category category = getExisting(id);
        category.setStatus(status);
        this.updateById(category);
    }
}
