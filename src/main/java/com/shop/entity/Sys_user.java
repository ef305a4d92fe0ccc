/*
 * An account row with a role such as ADMIN and a status. The tests expect status 0 to block
 * sign-in.
 */
package com.shop.entity;

import lombok.Data;

@Data
public class Sys_user {
    private Long id;
    private String username;
    private String password;
    private String nickname;
    private String role;
    private Integer status;
}
