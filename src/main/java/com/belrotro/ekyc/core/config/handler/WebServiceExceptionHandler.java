/*
 * Turns every WebServiceException thrown below a controller into a Result envelope, so controllers
 * need no try blocks.
 */
package com.belrotro.ekyc.core.config.handler;

import com.belrotro.ekyc.core.base.Result;
import com.belrotro.ekyc.core.config.exception.WebServiceException;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Answers a WebServiceException with its code as the HTTP status, 400 when it carries none.
 */
@RestControllerAdvice
public class WebServiceExceptionHandler {

    @ExceptionHandler(WebServiceException.class)
    public ResponseEntity<Result<?>> handle(WebServiceException exception) {
        // Any code above 0 is used as is, e.g. 404 from OptionService's not-found case. Zero or a
        // negative code falls back to 400.
        int status = exception.getCode() > 0 ? exception.getCode() : HttpStatus.BAD_REQUEST.value();
        // The message, often a key such as option.error.notFound, goes into Result.message with
        // null data.
        return ResponseEntity.status(status).body(new Result<>(status, exception.getMessage(), null));
    }
}
