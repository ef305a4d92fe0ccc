/*
 * Adds status change and deletion by user id to IService generic CRUD for Sys_user.
 */
package com.shop.service;

import com.baomidou.mybatisplus.spring.service.IService;
import com.shop.entity.Sys_user;

public interface Sys_userService extends IService<Sys_user> {
    void changeStatus(Long userId, Integer status);
    void deleteUser(Long userId);
}
