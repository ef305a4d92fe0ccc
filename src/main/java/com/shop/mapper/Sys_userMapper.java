/*
 * Gives MyBatis-Plus generic CRUD access to Sys_user rows through BaseMapper, with no custom
 * queries.
 */
package com.shop.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.shop.entity.Sys_user;

public interface Sys_userMapper extends BaseMapper<Sys_user> {
}
