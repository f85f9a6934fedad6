/*
 * Subclass of BaseException that adds nothing; its constructors hand message and cause to
 * BaseException unchanged.
 */
package com.pelredex.exception;

/**
 * Erro na inclusão de uma entidade.
 */
public class InsertException extends BaseException {

	private static final long serialVersionUID = 1L;

	public InsertException(String message) {
		super(message);
	}

	public InsertException(String message, Throwable cause) {
		super(message, cause);
	}
}
