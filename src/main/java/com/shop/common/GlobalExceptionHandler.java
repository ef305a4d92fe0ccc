/*
 * Turns business and validation failures thrown from any controller into a Result body with code
 * 400. The class-level ResponseStatus makes the HTTP status 400 as well, so clients always read
 * the message field rather than an error page.
 */
package com.shop.common;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
@ResponseStatus(HttpStatus.BAD_REQUEST)
public class GlobalExceptionHandler {

    @ExceptionHandler(BusinessException.class)
    public Result<Void> handleBusiness(BusinessException e) {
        return Result.error(400, e.getMessage());
    }

    @ExceptionHandler(MethodArgumentNotValidException.class)
    public Result<Void> handleValidation(MethodArgumentNotValidException e) {
        // Only the first failed constraint's message is returned. For example, an empty category
        // name yields just the NotBlank message declared in CategoryRequest.
        return Result.error(400, e.getBindingResult().getAllErrors().get(0).getDefaultMessage());
    }
}
