/*
 * An unchecked exception whose message becomes the error text the client receives.
 */
package com.shop.common;

public class BusinessException extends RuntimeException {
    public BusinessException(String message) {
        super(message);
    }
}
