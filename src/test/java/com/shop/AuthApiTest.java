package com.shop;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

class AuthApiTest extends ApiTest {

    @Test
    void startCreatesTablesAndAccounts() {
        assertThat(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = DATABASE()"
                + " AND table_name IN ('sys_user', 'address', 'cart', 'category', 'product', 'order_info', 'order_item')",
                Integer.class)).isEqualTo(7);
        assertThat(jdbcTemplate.queryForList("SELECT CONCAT(username, ' ', role, ' ', status) FROM sys_user"
                + " WHERE username IN ('admin', 'user') ORDER BY username", String.class))
                .containsExactly("admin ADMIN 1", "user USER 1");
    }

    @Test
    void signIn() throws Exception {
        login("admin", "admin123").andExpect(status().isOk())
                .andExpect(jsonPath("$.data.role").value("ADMIN"))
                .andExpect(jsonPath("$.data.token").isNotEmpty());
        login("admin", "wrong-password").andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("账号或密码错误"));
    }

    @Test
    void changePassword() throws Exception {
        String token = token("user", "user123");
        send(put("/api/auth/password"), token, Map.of("oldPassword", "user123", "newPassword", "secret456"))
                .andExpect(status().isOk());
        login("user", "secret456").andExpect(status().isOk());
        send(put("/api/auth/password"), token, Map.of("oldPassword", "user123", "newPassword", "secret789"))
                .andExpect(jsonPath("$.message").value("原密码错误"));
        send(put("/api/auth/password"), token, Map.of("oldPassword", "secret456", "newPassword", "12345"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("新密码长度需为6~20位"));
    }

    @Test
    void signOut() throws Exception {
        send(post("/api/auth/logout"), token("user", "user123"), null).andExpect(status().isOk());
    }

    @Test
    void interceptorRefusesMissingTokenAndNonAdmin() throws Exception {
        send(post("/api/auth/logout"), null, null).andExpect(status().isUnauthorized());
        send(get("/api/admin/users"), token("user", "user123"), null).andExpect(status().isForbidden());
    }
}
