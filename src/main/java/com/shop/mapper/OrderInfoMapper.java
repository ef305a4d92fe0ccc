/*
 * Gives MyBatis-Plus generic CRUD access to OrderInfo rows through BaseMapper, with no custom
 * queries.
 */
package com.shop.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.shop.entity.OrderInfo;

public interface OrderInfoMapper extends BaseMapper<OrderInfo> {
}
