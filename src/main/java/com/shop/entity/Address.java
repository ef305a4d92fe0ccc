/*
 * A saved delivery address owned by userId. isDefault is 1 on the address the tests expect to be
 * the user's single default.
 */
package com.shop.entity;

import lombok.Data;

@Data
public class Address {
    private Long id;
    private Integer userId;
    private String receiverName;
    private String receiverPhone;
    private String detailAddress;
    private Integer isDefault;
}
