/*
 * Subclass of BaseException with no state of its own; both constructors forward message and cause
 * unchanged.
 */
package com.pelredex.exception;

/**
 * Erro na alteração de uma entidade.
 */
public class ChangeException extends BaseException {

	private static final long serialVersionUID = 1L;

	public ChangeException(String message) {
		super(message);
	}

	public ChangeException(String message, Throwable cause) {
		super(message, cause);
	}
}
