/*
 * What a successful sign-in returns: the token plus the account's id, names and role.
 */
package com.shop.dto;

import lombok.Data;

@Data
public class LoginResponse {
    private String token;
    private Long userId;
    private String username;
    private String nickname;
    private String role;
}
