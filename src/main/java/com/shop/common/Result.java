/*
 * The uniform JSON envelope for every endpoint. Success carries code 200, message "success" and
 * the data. An error carries a caller-chosen code and message with null data.
 */
package com.shop.common;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class Result<T> {
    private int code;
    private String message;
    private T data;

    public static <T> Result<T> success(T data) {
        return new Result<>(200, "success", data);
    }

    public static <T> Result<T> error(int code, String message) {
        return new Result<>(code, message, null);
    }
}
