/*
 * Holds a password change request: both passwords must be non-blank, and the new password must be
 * 6 to 20 characters long.
 */
package com.shop.dto;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

import lombok.Data;

@Data
public class ChangePasswordRequest {
    @NotBlank(message = "原密码不能为空")
    private String oldPassword;
    @NotBlank(message = "新密码不能为空")
    @Size(min = 6, max = 20, message = "新密码长度需为6~20位")
    private String newPassword;
}
