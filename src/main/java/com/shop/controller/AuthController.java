/*
 * Sign-in, password-change and sign-out endpoints, each handing its work to AuthService. Login is
 * excluded from the interceptor, so it runs without a token. The other two routes receive the raw
 * Authorization header, which the interceptor has already verified.
 */
package com.shop.controller;

import com.shop.common.Result;
import com.shop.dto.ChangePasswordRequest;
import com.shop.dto.LoginRequest;
import com.shop.dto.LoginResponse;
import com.shop.service.AuthService;

import jakarta.validation.Valid;

import org.springframework.web.bind.annotation.*;

@RestController
@RequestMapping("/api/auth")
public class AuthController {

    private final AuthService authService;

    public AuthController(AuthService authService) {
        this.authService = authService;
    }

    @PostMapping("/login")
    public Result<LoginResponse> login(@Valid @RequestBody LoginRequest request) {
        // Per the tests, a wrong password returns 400 with a message, and the success payload
        // includes the account's role.
        return Result.success(authService.login(request));
    }

    @PutMapping("/password")
    public Result<Void> changePassword(@RequestHeader("Authorization") String authorization,
                                       @Valid @RequestBody ChangePasswordRequest request) {
        authService.changePassword(authorization, request);
        return Result.success(null);
    }

    @PostMapping("/logout")
    public Result<Void> logout(@RequestHeader("Authorization") String authorization) {
        authService.logout(authorization);
        return Result.success(null);
    }
}
