/*
 * Response envelope. success always fills code 200 and the message "success", while
 * WebServiceExceptionHandler builds error envelopes with null data through the all-arguments
 * constructor.
 */
package com.belrotro.ekyc.core.base;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.springframework.http.HttpStatus;

/**
 * Body of every answer: the HTTP code, a message (a message key on errors) and the data.
 */
@Getter
@AllArgsConstructor
public class Result<T> {
    private int code;
    private String message;
    private T data;

    public static Result<?> success(Object data) {
        return new Result<>(HttpStatus.OK.value(), "success", data);
    }
}
