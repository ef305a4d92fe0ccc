/*
 * Gives MyBatis-Plus generic CRUD access to Address rows through BaseMapper, with no custom
 * queries.
 */
package com.shop.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.shop.entity.Address;

public interface AddressMapper extends BaseMapper<Address> {
}
