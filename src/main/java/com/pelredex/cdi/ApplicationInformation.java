/*
 * Holds key/value data in one application-scoped bean, so every session and thread sees the same
 * map.
 */
package com.pelredex.cdi;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.enterprise.context.ApplicationScoped;

/**
 * Informações (chave/valor) guardadas no escopo da aplicação, compartilhadas por todas as sessões e threads.
 */
@ApplicationScoped
public class ApplicationInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ConcurrentHashMap allows concurrent requests to read and write the map. It rejects null keys
	 * and values, so put with a null valor, or any call with a null chave, throws
	 * NullPointerException.
	 */
	private final Map<String, Object> informacoes = new ConcurrentHashMap<>();

	/**
	 * @return Object - Valor da chave, ou null.
	 */
	public Object get(String chave) {
		return informacoes.get(chave);
	}

	public void put(String chave, Object valor) {
		informacoes.put(chave, valor);
	}

	public void remove(String chave) {
		informacoes.remove(chave);
	}

}
