/*
 * Subclass of BaseException with no state of its own; both constructors forward message and cause
 * unchanged.
 */
package com.pelredex.exception;

/**
 * Erro na exclusão de uma entidade.
 */
public class DeleteException extends BaseException {

	private static final long serialVersionUID = 1L;

	public DeleteException(String message) {
		super(message);
	}

	public DeleteException(String message, Throwable cause) {
		super(message, cause);
	}
}
