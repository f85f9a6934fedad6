/*
 * Unchecked base of the framework's exceptions; its two constructors take the message and
 * optionally the cause, and subclasses pass both straight through.
 */
package com.pelredex.exception;

/**
 * Exceção base do framework (não verificada), a mensagem é apresentada ao usuário.
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BaseException(String message) {
		super(message);
	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}
}
