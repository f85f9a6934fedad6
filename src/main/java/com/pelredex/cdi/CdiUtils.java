package com.pelredex.cdi;

import javax.enterprise.inject.spi.CDI;

/**
 * Classe utilitária do CDI, para obter beans onde não há injeção.
 */
public final class CdiUtils {

	private CdiUtils() {
	}

	/**
	 * Retorna a referência do bean do tipo informado no contêiner corrente.
	 *
	 * @param clazz - Tipo do bean
	 * @return T - Bean
	 */
	public static <T> T getInstanceReference(Class<T> clazz) {
		return CDI.current().select(clazz).get();
	}

}
