/*
 * Guards every intercepted /api route. It verifies the JWT from the Authorization header and stops
 * with 401 when the header is missing or invalid. It stops with 403 when a non-ADMIN token reaches
 * /api/admin/. Otherwise it stores the token's userId claim as the request attribute that the
 * controllers read.
 */
package com.shop.security;

import com.auth0.jwt.exceptions.JWTVerificationException;
import com.auth0.jwt.interfaces.DecodedJWT;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
public class AuthInterceptor implements HandlerInterceptor {

    private final JwtUtil jwtUtil;

    public AuthInterceptor(JwtUtil jwtUtil) {
        this.jwtUtil = jwtUtil;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws IOException {
        String authorization = request.getHeader("Authorization");
        DecodedJWT jwt;
        try {
            // A missing header is verified as an empty string. It then fails inside verify and
            // takes the same 401 path as a bad token, so null never reaches replaceFirst.
            jwt = jwtUtil.verify(authorization == null ? "" : authorization);
        } catch (JWTVerificationException e) {
            response.sendError(401);
            return false;
        }
        // The role comes from the token alone, so a changed role takes effect only with a token
        // issued afterwards.
        if (request.getRequestURI().startsWith("/api/admin/") && !"ADMIN".equals(jwt.getClaim("role").asString())) {
            response.sendError(403);
            return false;
        }
        // This attribute name must match the @RequestAttribute parameter name userId used in
        // ShopController.
        request.setAttribute("userId", jwt.getClaim("userId").asLong());
        return true;
    }
}
