/*
 * Gives MyBatis-Plus generic CRUD access to Cart rows through BaseMapper, with no custom queries.
 */
package com.shop.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.shop.entity.Cart;

public interface CartMapper extends BaseMapper<Cart> {
}
