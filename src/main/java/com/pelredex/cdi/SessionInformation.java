/*
 * Keeps key/value data per user session: each session gets its own bean and therefore its own map.
 */
package com.pelredex.cdi;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.enterprise.context.SessionScoped;

/**
 * Informações (chave/valor) guardadas na sessão do usuário.
 */
@SessionScoped
public class SessionInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is a plain HashMap, unlike the one in ApplicationInformation. It accepts null keys and
	 * values, and it does not synchronize concurrent requests of the same session.
	 */
	private final Map<String, Object> informacoes = new HashMap<>();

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
