/*
 * Administrative changes to system users: changeStatus sets whatever status is passed, and
 * deleteUser removes the row, both after loading the user by id. Each rejects a missing user and
 * any user whose role equals "ADMIN" exactly, so administrator accounts cannot be disabled or
 * deleted through these methods.
 */
package com.shop.service.impl;

import com.baomidou.mybatisplus.spring.service.impl.ServiceImpl;
import com.shop.common.BusinessException;
import com.shop.entity.Sys_user;
import com.shop.mapper.Sys_userMapper;
import com.shop.service.Sys_userService;

import org.springframework.stereotype.Service;

@Service
public class Sys_userServiceImpl extends ServiceImpl<Sys_userMapper, Sys_user> implements Sys_userService {

    @Override
    public void changeStatus(Long id, Integer status) {
        Sys_user sys_user = this.getById(id);
        if (sys_user == null) {
            throw new BusinessException("用户不存在");
        }
        if ("ADMIN".equals(sys_user.getRole())) {
            throw new BusinessException("管理员账号不能禁用");
        }
        // The status is not range-checked here, and login accepts only 1, so any other value
        // blocks sign-in.
        sys_user.setStatus(status);
        this.updateById(sys_user);
    }

    @Override
    public void deleteUser(Long id) {
        Sys_user sys_user = this.getById(id);
        if (sys_user == null) {
            throw new BusinessException("用户不存在");
        }
        if ("ADMIN".equals(sys_user.getRole())) {
            throw new BusinessException("不能删除管理员账号");
        }
        this.removeById(id);
    }
}
