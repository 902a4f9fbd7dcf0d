/*
 * Thrown by services such as OptionService with a message key; WebServiceExceptionHandler reads
 * getCode to pick the response status.
 */
package com.belrotro.ekyc.core.config.exception;

/**
 * Unchecked; code is the HTTP status to answer with, 0 when none is given.
 */
public class WebServiceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int code;

	public WebServiceException(int code, String message) {
		super(message);
		this.code = code;
	}

	public WebServiceException(String message) {
		this(0, message);
	}

	public int getCode() {
		return code;
	}
}
