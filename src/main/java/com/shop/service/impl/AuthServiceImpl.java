/*
 * Handles password login, password change and logout for system users. login finds the user by
 * username and checks the raw password against the stored hash with the injected PasswordEncoder.
 * It then requires status 1 and returns a JwtUtil token plus basic profile fields. changePassword
 * takes the username from the subject of the verified authorization value rather than from the
 * request body. It re-checks the old password and stores a freshly encoded new one. logout keeps
 * no server-side state to clear.
 */
package com.shop.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.shop.common.BusinessException;
import com.shop.dto.ChangePasswordRequest;
import com.shop.dto.LoginRequest;
import com.shop.dto.LoginResponse;
import com.shop.entity.Sys_user;
import com.shop.mapper.Sys_userMapper;
import com.shop.security.JwtUtil;
import com.shop.service.AuthService;

import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

@Service
public class AuthServiceImpl implements AuthService {

    private final Sys_userMapper sys_userMapper;
    private final JwtUtil jwtUtil;
    private final PasswordEncoder passwordEncoder;

    public AuthServiceImpl(Sys_userMapper sys_userMapper, JwtUtil jwtUtil, PasswordEncoder passwordEncoder) {
        this.sys_userMapper = sys_userMapper;
        this.jwtUtil = jwtUtil;
        this.passwordEncoder = passwordEncoder;
    }

    @Override
    public LoginResponse login(LoginRequest request) {
        Sys_user sys_user = sys_userMapper.selectOne(new LambdaQueryWrapper<Sys_user>()
                .eq(Sys_user::getUsername, request.getUsername()));

        // A missing user and a wrong password raise the same message, so the response does not
        // show which usernames exist.
        if (sys_user == null || !passwordEncoder.matches(request.getPassword(), sys_user.getPassword())) {
            throw new BusinessException("账号或密码错误");
        }

        // Checked only after the password matches. A null status or any value other than 1, such
        // as 0, is rejected before a token is created.
        if (sys_user.getStatus() == null || sys_user.getStatus() != 1) {
            throw new BusinessException("账号已被禁用");
        }

        LoginResponse response = new LoginResponse();
        response.setToken(jwtUtil.createToken(sys_user));
        response.setUserId(sys_user.getId());
        response.setUsername(sys_user.getUsername());
        response.setNickname(sys_user.getNickname());
        response.setRole(sys_user.getRole());
        return response;
    }

    @Override
    public void changePassword(String authorization, ChangePasswordRequest request) {
        String username = jwtUtil.verify(authorization).getSubject();
        Sys_user user = sys_userMapper.selectOne(new LambdaQueryWrapper<Sys_user>()
                .eq(Sys_user::getUsername, username));
        if (user == null) {
            throw new BusinessException("用户不存在");
        }
        if (!passwordEncoder.matches(request.getOldPassword(), user.getPassword())) {
            throw new BusinessException("原密码错误");
        }
        // Only the encoded form is stored, and updateById replaces the old hash on the same row.
        user.setPassword(passwordEncoder.encode(request.getNewPassword()));
        sys_userMapper.updateById(user);
    }

    @Override
    public void logout(String authorization) {
        // 服务端不做处理
    }
}
