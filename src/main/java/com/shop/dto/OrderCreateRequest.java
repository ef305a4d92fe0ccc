/*
 * Describes an order to create; only the address id is required, while cart ids, product id and
 * quantity carry no constraints and may be null.
 */
package com.shop.dto;

import jakarta.validation.constraints.NotNull;

import java.util.List;

import lombok.Data;

@Data
public class OrderCreateRequest {
    @NotNull(message = "请选择收货地址")
    private Long addressId;
    private List<Long> cartIds;
    private Long productId;
    private Integer quantity;
}
