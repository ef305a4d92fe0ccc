/*
 * The sign-in body; both fields must be non-blank before AuthService is called.
 */
package com.shop.dto;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class LoginRequest {
    @NotBlank(message = "请输入用户名")
    private String username;
    @NotBlank(message = "请输入密码")
    private String password;
}
