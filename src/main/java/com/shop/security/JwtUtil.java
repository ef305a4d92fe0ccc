/*
 * Issues and checks HMAC-SHA256-signed tokens, using the secret and lifetime from configuration.
 * Each token carries the username as subject plus the userId and role claims. AuthInterceptor
 * relies on those two claims for identity and for the admin check.
 */
package com.shop.security;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.shop.entity.Sys_user;

import java.util.Date;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class JwtUtil {

    private final Algorithm algorithm;
    private final long expireMinutes;

    public JwtUtil(@Value("${jwt.secret}") String secret, @Value("${jwt.expire-minutes}") long expireMinutes) {
        this.algorithm = Algorithm.HMAC256(secret);
        this.expireMinutes = expireMinutes;
    }

    public String createToken(Sys_user sys_user) {
        return JWT.create()
                .withSubject(sys_user.getUsername())
                .withClaim("userId", sys_user.getId())
                .withClaim("role", sys_user.getRole())
                .withExpiresAt(new Date(System.currentTimeMillis() + expireMinutes * 60_000))
                .sign(algorithm);
    }

    /**
     * Takes the Authorization value, with or without "Bearer ", and throws when the token is not valid.
     */
    public DecodedJWT verify(String authorization) {
        // Only one leading "Bearer " is stripped. The verifier checks the signature and expiry and
        // throws JWTVerificationException on failure.
        return JWT.require(algorithm).build().verify(authorization.replaceFirst("^Bearer ", ""));
    }
}
