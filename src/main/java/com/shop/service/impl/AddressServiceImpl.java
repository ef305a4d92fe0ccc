/*
 * Manages each user's shipping addresses on top of MyBatis-Plus ServiceImpl. Save and update copy
 * request fields onto the entity through fill. When a request marks the address as default,
 * clearDefault first zeroes the flag on all of that user's rows. After such a call, only the
 * written address carries the default flag. Updates and default changes look the row up by both id
 * and user id, so another user's address is treated as not found.
 */
package com.shop.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.spring.service.impl.ServiceImpl;
import com.shop.common.BusinessException;
import com.shop.dto.AddressRequest;
import com.shop.entity.Address;
import com.shop.mapper.AddressMapper;
import com.shop.service.AddressService;

import org.springframework.stereotype.Service;

@Service
public class AddressServiceImpl extends ServiceImpl<AddressMapper, Address> implements AddressService {

    private void fill(Address address, Long userId, AddressRequest request) {
        address.setUserId(userId.intValue());
        address.setReceiverName(request.getReceiverName());
        address.setReceiverPhone(request.getReceiverPhone());
        address.setDetailAddress(request.getDetailAddress());
        // A null isDefault becomes 0, so an update request that omits the flag also removes the
        // default mark from an existing address.
        address.setIsDefault(request.getIsDefault() == null ? 0 : request.getIsDefault());
    }

    /**
     * Runs one UPDATE over every address of the user, including the row about to be written.
     * Callers must run it before save or updateById so the new flag of 1 is written after the
     * reset and survives.
     */
    private void clearDefault(Long userId) {
        this.update(new LambdaUpdateWrapper<Address>()
                .eq(Address::getUserId, userId)
                .set(Address::getIsDefault, 0));
    }

    @Override
    public void saveAddress(Long userId, AddressRequest request) {
        Address address = new Address();
        fill(address, userId, request);
        if (request.getIsDefault() != null && request.getIsDefault() == 1) {
            clearDefault(userId);
        }
        this.save(address);
    }

    @Override
    public void updateAddress(Long userId, Long id, AddressRequest request) {
        Address address = this.getOne(new LambdaQueryWrapper<Address>()
                .eq(Address::getId, id)
                .eq(Address::getUserId, userId));
        if (address == null) {
            throw new BusinessException("收货地址不存在");
        }
        fill(address, userId, request);
        if (request.getIsDefault() != null && request.getIsDefault() == 1) {
            clearDefault(userId);
        }
        this.updateById(address);
    }

    @Override
    public void setDefault(Long userId, Long id) {
        Address address = this.getOne(new LambdaQueryWrapper<Address>()
                .eq(Address::getId, id)
                .eq(Address::getUserId, userId));
        if (address == null) {
            throw new BusinessException("收货地址不存在");
        }
        clearDefault(userId);
        address.setIsDefault(1);
        this.updateById(address);
    }
}
