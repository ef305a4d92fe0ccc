/*
 * Integration tests that drive every endpoint through MockMvc with the full Spring context, a
 * MySQL test schema, and real tokens obtained by signing in before each test. Helpers create
 * categories, products, addresses, cart rows and orders over HTTP, then read back the new id. Each
 * test therefore builds its own data on top of the seeded admin and user accounts. Because the
 * class is transactional, every request in a test shares one connection, and everything is rolled
 * back afterwards.
 */
package com.shop;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jayway.jsonpath.JsonPath;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.ResultMatcher;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.transaction.annotation.Transactional;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

/**
 * Each job through HTTP, on a database of the tests' own (shop_test); every test is rolled back.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:mysql://127.0.0.1:3306/shop_test?createDatabaseIfNotExist=true")
@AutoConfigureMockMvc
@Transactional
class ShopApiTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private ObjectMapper objectMapper;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    private String admin;
    private String user;

    @BeforeEach
    void signInBoth() throws Exception {
        // Both tokens come from the seeded accounts, carry the Bearer prefix, and are fresh for
        // every test.
        admin = token("admin", "admin123");
        user = token("user", "user123");
    }

    @Test
    void startCreatesTablesAndAccounts() {
        // Expects exactly seven tables in the test schema, and the two seeded accounts in id
        // order, each enabled with status 1.
        assertThat(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = DATABASE()",
                Integer.class)).isEqualTo(7);
        assertThat(jdbcTemplate.queryForList("SELECT CONCAT(username, role, status) FROM sys_user ORDER BY id", String.class))
                .containsExactly("adminADMIN1", "userUSER1");
    }

    @Test
    void signIn() throws Exception {
        login("admin", "admin123").andExpect(jsonPath("$.data.role").value("ADMIN"));
        // A wrong password is a 400 carrying a message, not a 401.
        login("admin", "wrong-password").andExpect(status().isBadRequest()).andExpect(message("账号或密码错误"));
    }

    @Test
    void changePassword() throws Exception {
        // The first change succeeds and the new password signs in. Reusing the old password then
        // fails, and a five-character new password breaks the 6–20 length rule.
        send(put("/api/auth/password"), user, Map.of("oldPassword", "user123", "newPassword", "secret456")).andExpect(status().isOk());
        login("user", "secret456").andExpect(status().isOk());
        send(put("/api/auth/password"), user, Map.of("oldPassword", "user123", "newPassword", "secret789")).andExpect(message("原密码错误"));
        send(put("/api/auth/password"), user, Map.of("oldPassword", "secret456", "newPassword", "12345"))
                .andExpect(message("新密码长度需为6~20位"));
    }

    @Test
    void signOutAndTokenChecks() throws Exception {
        // Signing out returns 200. With no header the interceptor answers 401, and a USER token on
        // an admin route gets 403.
        send(post("/api/auth/logout"), user).andExpect(status().isOk());
        send(post("/api/auth/logout"), null).andExpect(status().isUnauthorized());
        send(get("/api/admin/users"), user).andExpect(status().isForbidden());
    }

    @Test
    void browseShowsOnlyWhatIsOnSale() throws Exception {
        long categoryId = category("茶叶");
        product(categoryId, "绿茶");
        // The second product is switched off sale, so only the first is listed for the category.
        send(put("/api/admin/products/" + product(categoryId, "红茶") + "/status?status=0"), admin);
        mvc.perform(get("/api/products?categoryId=" + categoryId)).andExpect(jsonPath("$.data[*].name", contains("绿茶")));
        mvc.perform(get("/api/categories")).andExpect(jsonPath("$.data[*].name", hasItem("茶叶")));
        // Hiding the category removes it from the public category list.
        send(put("/api/admin/categories/" + categoryId + "/status?status=0"), admin);
        mvc.perform(get("/api/categories")).andExpect(jsonPath("$.data[*].name", not(hasItem("茶叶"))));
    }

    @Test
    void adminManagesCategories() throws Exception {
        long id = category("茶叶");
        send(put("/api/admin/categories/" + id), admin, Map.of("name", "好茶"));
        send(get("/api/admin/categories"), admin).andExpect(jsonPath("$.data[*].name", hasItem("好茶")));
        send(delete("/api/admin/categories/" + id), admin);
        // A second delete of the same id reports the category as missing. A blank name fails
        // validation before any service call.
        send(delete("/api/admin/categories/" + id), admin).andExpect(message("分类不存在"));
        send(post("/api/admin/categories"), admin, Map.of("name", "")).andExpect(message("请输入分类名称"));
    }

    @Test
    void adminManagesProducts() throws Exception {
        long id = product(1, "绿茶");
        send(put("/api/admin/products/" + id), admin, Map.of("categoryId", 1, "name", "绿茶", "price", 15));
        // The price sent as 15 comes back as the JSON number 15.0.
        send(get("/api/admin/products"), admin).andExpect(jsonPath("$.data[*].price", hasItem(15.0)));
        send(delete("/api/admin/products/" + id), admin);
        send(put("/api/admin/products/" + id + "/status?status=1"), admin).andExpect(message("商品不存在"));
        send(post("/api/admin/products"), admin, Map.of("categoryId", 1, "name", "绿茶")).andExpect(message("请输入商品价格"));
    }

    @Test
    void adminManagesUsersButNotAdmins() throws Exception {
        send(get("/api/admin/users"), admin).andExpect(jsonPath("$.data[*].username", hasItem("user")));
        // User 2 is disabled, then deleted, after which sign-in fails with the same message as a
        // wrong password. Admin 1 can be neither disabled nor deleted.
        send(put("/api/admin/users/2/status?status=0"), admin);
        login("user", "user123").andExpect(message("账号已被禁用"));
        send(delete("/api/admin/users/2"), admin);
        login("user", "user123").andExpect(message("账号或密码错误"));
        send(put("/api/admin/users/1/status?status=0"), admin).andExpect(message("管理员账号不能禁用"));
        send(delete("/api/admin/users/1"), admin).andExpect(message("不能删除管理员账号"));
    }

    @Test
    void addressesKeepOneDefault() throws Exception {
        long first = address(user);
        long second = address(user);
        // The second address, also saved with isDefault 1, becomes the only default.
        send(get("/api/addresses"), user).andExpect(jsonPath("$.data[?(@.isDefault == 1)].id", contains((int) second)));
        send(put("/api/addresses/" + first + "/default"), user);
        // After the first is made default, editing the second leaves the default where it is and
        // keeps the list order.
        send(put("/api/addresses/" + second), user, Map.of("receiverName", "李四", "receiverPhone", "139", "detailAddress", "上海"));
        send(get("/api/addresses"), user).andExpect(jsonPath("$.data[?(@.isDefault == 1)].id", contains((int) first)))
                .andExpect(jsonPath("$.data[*].receiverName", contains("张三", "李四")));
        // The admin cannot touch the user's address; it is reported as missing.
        send(put("/api/addresses/" + first + "/default"), admin).andExpect(message("收货地址不存在"));
    }

    @Test
    void cartMergesAndKeepsRowsOwn() throws Exception {
        long productId = product(1, "绿茶");
        // cartRow adds 1 and the post adds 2 more to the same row, so the single row shows 3.
        long cartId = cartRow(productId);
        send(post("/api/cart"), user, Map.of("productId", productId, "quantity", 2));
        send(get("/api/cart"), user).andExpect(jsonPath("$.data[*].quantity", contains(3)))
                .andExpect(jsonPath("$.data[*].name", contains("绿茶")));
        // Product id 0 does not exist, so the add is refused.
        send(post("/api/cart"), user, Map.of("productId", 0, "quantity", 1)).andExpect(message("商品不存在或已下架"));
        send(put("/api/cart/" + cartId + "?quantity=0"), user).andExpect(message("商品数量不正确"));
        send(put("/api/cart/" + cartId + "?quantity=5"), admin).andExpect(message("购物车记录不存在"));
        // The admin's delete of the user's row matches nothing. Only the owner's delete empties
        // the cart.
        send(delete("/api/cart/" + cartId), admin);
        send(delete("/api/cart/" + cartId), user);
        send(get("/api/cart"), user).andExpect(jsonPath("$.data").isEmpty());
    }

    @Test
    void placeOrderFromCartSumsAndClearsOrderedRows() throws Exception {
        long addressId = address(user);
        List<Long> rows = List.of(cartRow(product(1, "绿茶")), cartRow(product(1, "茶杯")), cartRow(product(1, "茶壶")));
        // Row 0 is raised to 3, so ordering rows 0 and 1 costs 3 × 12.50 + 1 × 12.50 = 50.00. Row
        // 2 stays in the cart.
        send(put("/api/cart/" + rows.get(0) + "?quantity=3"), user);
        send(post("/api/orders"), user, Map.of("addressId", addressId, "cartIds", rows.subList(0, 2)))
                .andExpect(jsonPath("$.data.totalAmount").value(50.0)).andExpect(jsonPath("$.data.status").value("WAIT_PAY"));
        send(get("/api/cart"), user).andExpect(jsonPath("$.data[*].id", contains(rows.get(2).intValue())));
    }

    @Test
    void placeOrderRefusals() throws Exception {
        long addressId = address(user);
        long offSale = product(1, "红茶");
        send(put("/api/admin/products/" + offSale + "/status?status=0"), admin);
        // An off-sale product is refused. A request with neither a product nor cart rows is
        // refused. The admin cannot use the user's address.
        send(post("/api/orders"), user, Map.of("addressId", addressId, "productId", offSale)).andExpect(message("商品不存在或已下架"));
        send(post("/api/orders"), user, Map.of("addressId", addressId)).andExpect(message("请选择要购买的商品"));
        send(post("/api/orders"), admin, Map.of("addressId", addressId, "productId", 1)).andExpect(message("请选择有效的收货地址"));
    }

    @Test
    void ownOrdersNewestFirst() throws Exception {
        long first = order();
        long second = order();
        // Orders are listed newest first by id.
        send(get("/api/orders"), user).andExpect(jsonPath("$.data[*].id", contains((int) second, (int) first)));
        // The first order is 2 × 12.50, so its one item's subtotal is 25.0. Another user asking
        // for it gets the not-found message.
        send(get("/api/orders/" + first), user).andExpect(jsonPath("$.data.items[*].subtotal", contains(25.0)));
        send(get("/api/orders/" + first), admin).andExpect(message("订单不存在"));
    }

    @Test
    void payOnlyOnce() throws Exception {
        long id = order();
        send(put("/api/orders/" + id + "/pay"), user);
        // The first payment moves the order out of WAIT_PAY, so the second is refused.
        send(put("/api/orders/" + id + "/pay"), user).andExpect(message("只有待支付订单可以支付"));
    }

    @Test
    void adminShipsPaidOrders() throws Exception {
        long id = order();
        // Shipping is refused while the order is unpaid, and succeeds once the user has paid.
        send(put("/api/admin/orders/" + id + "/ship"), admin).andExpect(message("只有待发货订单可以发货"));
        send(put("/api/orders/" + id + "/pay"), user);
        send(put("/api/admin/orders/" + id + "/ship"), admin);
        // The admin list is newest first, so this order, created last, is at index 0.
        send(get("/api/admin/orders"), admin).andExpect(jsonPath("$.data[0].id").value(id));
        send(get("/api/admin/orders/" + id), admin).andExpect(jsonPath("$.data.order.status").value("SHIPPED"));
    }

    /**
     * Adds the header only when a token is given, and serialises only the first body argument as
     * JSON.
     */
    private ResultActions send(MockHttpServletRequestBuilder request, String token, Object... body) throws Exception {
        if (token != null) {
            request.header("Authorization", token);
        }
        if (body.length > 0) {
            request.contentType(MediaType.APPLICATION_JSON).content(objectMapper.writeValueAsString(body[0]));
        }
        return mvc.perform(request);
    }

    private ResultActions login(String username, String password) throws Exception {
        return send(post("/api/auth/login"), null, Map.of("username", username, "password", password));
    }

    private String token(String username, String password) throws Exception {
        // Reads the token from the sign-in response and adds the Bearer prefix, giving the header
        // form the interceptor expects.
        return "Bearer " + JsonPath.read(login(username, password).andReturn().getResponse().getContentAsString(), "$.data.token");
    }

    /**
     * Matches the message field of the Result envelope, whatever the HTTP status.
     */
    private ResultMatcher message(String message) {
        return jsonPath("$.message").value(message);
    }

    // The id of the row inserted last: the test's transaction keeps one connection.
    private long lastId() {
        return jdbcTemplate.queryForObject("SELECT LAST_INSERT_ID()", Long.class);
    }

    /**
     * Posts through the admin API so the real validation and status defaults apply, then returns
     * the new row's id.
     */
    private long category(String name) throws Exception {
        send(post("/api/admin/categories"), admin, Map.of("name", name));
        return lastId();
    }

    private long product(long categoryId, String name) throws Exception {
        // Each helper product costs 12.50. The order totals checked above rest on this price.
        send(post("/api/admin/products"), admin, Map.of("categoryId", categoryId, "name", name, "price", 12.5));
        return lastId();
    }

    private long address(String token) throws Exception {
        // Every address posted here asks to be the default, so the latest one becomes the default.
        send(post("/api/addresses"), token, Map.of("receiverName", "张三", "receiverPhone", "138", "detailAddress", "北京", "isDefault", 1));
        return lastId();
    }

    private long cartRow(long productId) throws Exception {
        // Always adds one of the product as the user.
        send(post("/api/cart"), user, Map.of("productId", productId, "quantity", 1));
        return lastId();
    }

    // The user buys two of a 12.50 product directly: an order of 25.00 waiting for payment.
    private long order() throws Exception {
        send(post("/api/orders"), user, Map.of("addressId", address(user), "productId", product(1, "绿茶"), "quantity", 2));
        // The address and product helpers insert rows inside this same call, so MAX(id) on
        // order_info is read instead of LAST_INSERT_ID to get the newest order directly.
        return jdbcTemplate.queryForObject("SELECT MAX(id) FROM order_info", Long.class);
    }
}
