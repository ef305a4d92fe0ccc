/*
 * Creates orders and moves them through their states, with line items kept in a separate table.
 * createOrder resolves the buyer's address and gathers line sources from either selected cart rows
 * or a single product. It saves the order header, writes one item per source with a price
 * snapshot, stores the summed total and removes used cart rows, all in one transaction. pay moves
 * WAIT_PAY to WAIT_SHIP and ship moves WAIT_SHIP to SHIPPED, each refusing any other current
 * status. Detail lookups return the header and its items as a map; getUserDetail and pay filter by
 * owner, while getDetail and ship do not.
 */
package com.shop.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.spring.service.impl.ServiceImpl;
import com.shop.common.BusinessException;
import com.shop.dto.OrderCreateRequest;
import com.shop.entity.Address;
import com.shop.entity.Cart;
import com.shop.entity.OrderInfo;
import com.shop.entity.OrderItem;
import com.shop.entity.Product;
import com.shop.mapper.AddressMapper;
import com.shop.mapper.CartMapper;
import com.shop.mapper.OrderInfoMapper;
import com.shop.mapper.OrderItemMapper;
import com.shop.mapper.ProductMapper;
import com.shop.service.OrderService;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class OrderServiceImpl extends ServiceImpl<OrderInfoMapper, OrderInfo> implements OrderService {

    private final OrderItemMapper orderItemMapper;
    private final ProductMapper productMapper;
    private final AddressMapper addressMapper;
    private final CartMapper cartMapper;

    public OrderServiceImpl(OrderItemMapper orderItemMapper, ProductMapper productMapper,
                            AddressMapper addressMapper, CartMapper cartMapper) {
        this.orderItemMapper = orderItemMapper;
        this.productMapper = productMapper;
        this.addressMapper = addressMapper;
        this.cartMapper = cartMapper;
    }

    private String createOrderNo() {
        String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        // Builds "NO" plus a 14-digit yyyyMMddHHmmss stamp plus a 3-digit number. Math.random() in
        // [0,1) gives 100 + [0,900), which casts to an int from 100 to 999, so the result is
        // always 19 characters.
        return "NO" + time + ((int) (100 + Math.random() * 900));
    }

    private List<Cart> loadSelectedCarts(Long userId, OrderCreateRequest request) {
        // Cart ids win over productId when both are present. The user-id filter drops any id the
        // user does not own, so the list can be shorter than requested.
        if (request.getCartIds() != null && !request.getCartIds().isEmpty()) {
            return cartMapper.selectList(new LambdaQueryWrapper<Cart>()
                    .eq(Cart::getUserId, userId)
                    .in(Cart::getId, request.getCartIds()));
        }
        if (request.getProductId() != null) {
            // A buy-now request becomes an unsaved Cart with no id, and its quantity defaults to 1
            // when absent.
            Cart cart = new Cart();
            cart.setUserId(userId);
            cart.setProductId(request.getProductId());
            cart.setQuantity(request.getQuantity() == null ? 1 : request.getQuantity());
            List<Cart> result = new ArrayList<>();
            result.add(cart);
            return result;
        }
        return new ArrayList<>();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public OrderInfo createOrder(Long userId, OrderCreateRequest request) {
        Address address = addressMapper.selectOne(new LambdaQueryWrapper<Address>()
                .eq(Address::getId, request.getAddressId())
                .eq(Address::getUserId, userId));
        if (address == null) {
            throw new BusinessException("请选择有效的收货地址");
        }
        List<Cart> carts = loadSelectedCarts(userId, request);
        if (carts.isEmpty()) {
            throw new BusinessException("请选择要购买的商品");
        }
        OrderInfo order = new OrderInfo();
        order.setOrderNo(createOrderNo());
        order.setUserId(userId);
        order.setStatus("WAIT_PAY");
        order.setReceiverName(address.getReceiverName());
        order.setReceiverPhone(address.getReceiverPhone());
        order.setReceiverAddress(address.getDetailAddress());
        order.setCreateTime(LocalDateTime.now());
        // The header is saved before its items, with a zero total, so each item can carry
        // order.getId(). The real total is written later by updateById.
        order.setTotalAmount(BigDecimal.ZERO);
        this.save(order);

        BigDecimal total = BigDecimal.ZERO;
        for (Cart cart : carts) {
            Product product = productMapper.selectById(cart.getProductId());
            // A missing or inactive product fails the whole order instead of skipping that line.
            if (product == null || product.getStatus() == null || product.getStatus() != 1) {
                throw new BusinessException("商品不存在或已下架");
            }
            if (cart.getQuantity() == null || cart.getQuantity() <= 0) {
                throw new BusinessException("商品数量不正确");
            }
            // Subtotal is unit price times quantity in BigDecimal; for example, price 12.50 and
            // quantity 3 give 37.50. Price and name are copied into the item, so later product
            // edits do not change the order.
            BigDecimal subtotal = product.getPrice().multiply(BigDecimal.valueOf(cart.getQuantity()));
            OrderItem item = new OrderItem();
            item.setOrderId(order.getId());
            item.setProductId(product.getId());
            item.setProductName(product.getName());
            item.setProductImage(product.getMainImage());
            item.setPrice(product.getPrice());
            item.setQuantity(cart.getQuantity());
            item.setSubtotal(subtotal);
            orderItemMapper.insert(item);
            total = total.add(subtotal);
        }
        order.setTotalAmount(total);
        this.updateById(order);

        // Deletion only follows the cart-id path, because a buy-now Cart was never stored and has
        // no id.
        if (request.getCartIds() != null && !request.getCartIds().isEmpty()) {
            cartMapper.deleteBatchIds(carts.stream().map(Cart::getId).toList());
        }
        return order;
    }

    @Override
    public void pay(Long userId, Long id) {
        OrderInfo order = this.getOne(new LambdaQueryWrapper<OrderInfo>()
                .eq(OrderInfo::getId, id)
                .eq(OrderInfo::getUserId, userId));
        if (order == null) {
            throw new BusinessException("订单不存在");
        }
        // Only WAIT_PAY orders can be paid, so a second payment fails here because the first
        // already changed the status.
        if (!"WAIT_PAY".equals(order.getStatus())) {
            throw new BusinessException("只有待支付订单可以支付");
        }
        order.setStatus("WAIT_SHIP");
        order.setPayTime(LocalDateTime.now());
        this.updateById(order);
    }

    @Override
    public Map<String, Object> getUserDetail(Long userId, Long id) {
        OrderInfo order = this.getOne(new LambdaQueryWrapper<OrderInfo>()
                .eq(OrderInfo::getId, id)
                .eq(OrderInfo::getUserId, userId));
        if (order == null) {
            throw new BusinessException("订单不存在");
        }
        return buildDetail(order);
    }

    @Override
    public Map<String, Object> getDetail(Long id) {
        OrderInfo order = this.getById(id);
        if (order == null) {
            throw new BusinessException("订单不存在");
        }
        return buildDetail(order);
    }

    @Override
    public void ship(Long id) {
        OrderInfo order = this.getById(id);
        if (order == null) {
            throw new BusinessException("订单不存在");
        }
        if (!"WAIT_SHIP".equals(order.getStatus())) {
            throw new BusinessException("只有待发货订单可以发货");
        }
        order.setStatus("SHIPPED");
        order.setShipTime(LocalDateTime.now());
        this.updateById(order);
    }

    /**
     * Returns a map whose "order" key holds the header and whose "items" key holds its rows,
     * fetched by order id.
     */
    private Map<String, Object> buildDetail(OrderInfo order) {
        List<OrderItem> items = orderItemMapper.selectList(new LambdaQueryWrapper<OrderItem>()
                .eq(OrderItem::getOrderId, order.getId()));
        Map<String, Object> data = new HashMap<>();
        data.put("order", order);
        data.put("items", items);
        return data;
    }
}
