/*
 * Declares address saving, updating and default selection on top of IService generic CRUD for
 * Address, with each operation taking the caller's user id.
 */
package com.shop.service;

import com.baomidou.mybatisplus.spring.service.IService;
import com.shop.dto.AddressRequest;
import com.shop.entity.Address;

public interface AddressService extends IService<Address> {
    void saveAddress(Long userId, AddressRequest request);
    void updateAddress(Long userId, Long addressId, AddressRequest request);
    void setDefault(Long userId, Long addressId);
}
