package com.shop;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

class AdminApiTest extends ApiTest {

    @Test
    void browseShowsOnlyWhatIsOnSale() throws Exception {
        String admin = token("admin", "admin123");
        send(post("/api/admin/categories"), admin, Map.of("name", "茶叶"));
        long categoryId = lastId();
        send(post("/api/admin/products"), admin, Map.of("categoryId", categoryId, "name", "绿茶", "price", 12.5));
        send(post("/api/admin/products"), admin, Map.of("categoryId", categoryId, "name", "红茶", "price", 20));
        send(put("/api/admin/products/" + lastId() + "/status?status=0"), admin, null);
        mvc.perform(get("/api/products?categoryId=" + categoryId)).andExpect(jsonPath("$.data[*].name", contains("绿茶")));
        mvc.perform(get("/api/categories")).andExpect(jsonPath("$.data[*].name", hasItem("茶叶")));
        send(put("/api/admin/categories/" + categoryId + "/status?status=0"), admin, null);
        mvc.perform(get("/api/categories")).andExpect(jsonPath("$.data[*].name", not(hasItem("茶叶"))));
    }

    @Test
    void adminManagesCategories() throws Exception {
        String admin = token("admin", "admin123");
        send(post("/api/admin/categories"), admin, Map.of("name", "茶叶")).andExpect(status().isOk());
        long id = lastId();
        send(put("/api/admin/categories/" + id), admin, Map.of("name", "好茶")).andExpect(status().isOk());
        send(get("/api/admin/categories"), admin, null).andExpect(jsonPath("$.data[?(@.id == " + id + ")].name", contains("好茶")));
        send(delete("/api/admin/categories/" + id), admin, null).andExpect(status().isOk());
        send(put("/api/admin/categories/" + id + "/status?status=1"), admin, null)
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("分类不存在"));
        send(post("/api/admin/categories"), admin, Map.of("name", "")).andExpect(jsonPath("$.message").value("请输入分类名称"));
    }

    @Test
    void adminManagesProducts() throws Exception {
        String admin = token("admin", "admin123");
        send(post("/api/admin/products"), admin, Map.of("categoryId", 1, "name", "绿茶", "price", 12.5)).andExpect(status().isOk());
        long id = lastId();
        send(put("/api/admin/products/" + id), admin, Map.of("categoryId", 1, "name", "绿茶", "price", 15)).andExpect(status().isOk());
        send(get("/api/admin/products"), admin, null).andExpect(jsonPath("$.data[?(@.id == " + id + ")].price", contains(15.0)));
        send(delete("/api/admin/products/" + id), admin, null).andExpect(status().isOk());
        send(put("/api/admin/products/" + id), admin, Map.of("categoryId", 1, "name", "绿茶", "price", 15))
                .andExpect(jsonPath("$.message").value("商品不存在"));
        send(post("/api/admin/products"), admin, Map.of("categoryId", 1, "name", "绿茶")).andExpect(jsonPath("$.message").value("请输入商品价格"));
    }

    @Test
    void adminManagesUsersButNotAdmins() throws Exception {
        String admin = token("admin", "admin123");
        send(get("/api/admin/users"), admin, null).andExpect(jsonPath("$.data[*].username", hasItem("user")));
        send(put("/api/admin/users/2/status?status=0"), admin, null).andExpect(status().isOk());
        login("user", "user123").andExpect(jsonPath("$.message").value("账号已被禁用"));
        send(delete("/api/admin/users/2"), admin, null).andExpect(status().isOk());
        login("user", "user123").andExpect(jsonPath("$.message").value("账号或密码错误"));
        send(put("/api/admin/users/1/status?status=0"), admin, null).andExpect(jsonPath("$.message").value("管理员账号不能禁用"));
        send(delete("/api/admin/users/1"), admin, null).andExpect(jsonPath("$.message").value("不能删除管理员账号"));
    }
}
