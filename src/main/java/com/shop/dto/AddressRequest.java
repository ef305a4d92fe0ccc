/*
 * Carries a shipping address sent by a client; Bean Validation rejects a blank receiver name,
 * phone or detail address, while isDefault has no constraint and may be null.
 */
package com.shop.dto;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class AddressRequest {
    @NotBlank(message = "请输入收货人")
    private String receiverName;
    @NotBlank(message = "请输入手机号")
    private String receiverPhone;
    @NotBlank(message = "请输入详细地址")
    private String detailAddress;
    private Integer isDefault;
}
