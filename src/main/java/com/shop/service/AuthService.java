/*
 * Declares login, password change and logout; the last two take the raw authorization value rather
 * than a user id.
 */
package com.shop.service;

import com.shop.dto.ChangePasswordRequest;
import com.shop.dto.LoginRequest;
import com.shop.dto.LoginResponse;

public interface AuthService {
    LoginResponse login(LoginRequest request);
    void changePassword(String authorization, ChangePasswordRequest request);
    void logout(String authorization);
}
