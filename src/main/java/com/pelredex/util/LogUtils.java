/*
 * Writes application messages to a single java.util.logging logger at INFO, WARNING or SEVERE.
 */
package com.pelredex.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Classe para gerar log da aplicação.
 */
public final class LogUtils {

	/**
	 * One logger name for all callers, so its level and handlers are configured under
	 * com.pelredex.
	 */
	private static final Logger LOGGER = Logger.getLogger("com.pelredex");

	private LogUtils() {
	}

	/**
	 * Gera log informativo da mensagem.
	 *
	 * @param mensagem - Mensagem
	 */
	public static void generate(String mensagem) {
		LOGGER.info(mensagem);
	}

	/**
	 * Gera log de erro da exceção com a pilha de chamadas.
	 *
	 * @param ex - Exceção
	 */
	public static void generate(Throwable ex) {
		// The message may be null; the stack trace is kept either way.
		LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
	}

	/**
	 * Gera log de advertência da mensagem.
	 *
	 * @param mensagem - Mensagem
	 */
	public static void warning(String mensagem) {
		LOGGER.warning(mensagem);
	}

}
