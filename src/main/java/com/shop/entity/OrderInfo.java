/*
 * An order header owned by userId. It holds the receiver details, the total of its items, and a
 * status string (the tests see WAIT_PAY and SHIPPED), with timestamps for creation, payment and
 * shipping.
 */
package com.shop.entity;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class OrderInfo {
    private Long id;
    private String orderNo;
    private Long userId;
    private String status;
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;
    private BigDecimal totalAmount;
    private LocalDateTime createTime;
    private LocalDateTime payTime;
    private LocalDateTime shipTime;
}
