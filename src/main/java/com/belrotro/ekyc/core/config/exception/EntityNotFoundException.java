/*
 * Unchecked exception that carries only a message, so throwing it needs no throws clause.
 */
package com.belrotro.ekyc.core.config.exception;

public class EntityNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public EntityNotFoundException(String message) {
		super(message);
	}
}
