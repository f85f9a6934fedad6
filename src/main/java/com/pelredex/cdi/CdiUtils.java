/*
 * Looks up a CDI bean by type through the current container's BeanManager, for code that has no
 * injection.
 */
package com.pelredex.cdi;

import javax.enterprise.inject.UnsatisfiedResolutionException;
import javax.enterprise.inject.spi.Bean;
import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.CDI;

/**
 * Classe utilitária do CDI, para obter beans onde não há injeção.
 */
public final class CdiUtils {

	private CdiUtils() {
	}

	/**
	 * Retorna a referência do bean do tipo informado no contêiner corrente. Um bean dependente é
	 * criado num contexto próprio, que o contêiner não retém: é liberado junto com a referência.
	 *
	 * @param clazz - Tipo do bean
	 * @return T - Bean
	 */
	public static <T> T getInstanceReference(Class<T> clazz) {
		BeanManager beanManager = CDI.current().getBeanManager();
		// resolve returns null when no bean matches, which is handled below. It throws
		// AmbiguousResolutionException when more than one candidate remains after alternatives are
		// applied.
		Bean<?> bean = beanManager.resolve(beanManager.getBeans(clazz));
		if (bean == null) {
			throw new UnsatisfiedResolutionException(clazz.getName());
		}
		// Each call creates a new creational context, so every call to a dependent bean yields a
		// new instance.
		return clazz.cast(beanManager.getReference(bean, clazz, beanManager.createCreationalContext(bean)));
	}

}
