/*
 * Lists the six states a CRUD screen can be in. Each constant keeps a bundle key that
 * getDescription resolves to text, and each stateXxx method tests for one constant, so callers
 * need not compare constants themselves.
 */
package com.pelredex.type;

import com.pelredex.bundle.BundleUtils;

/**
 * Ações (estados) de um CRUD. Cada constante guarda a chave do bundle da sua descrição.
 */
public enum ActionCrudType {

	INSERT("label.incluir"),
	CLONE("label.clonar"),
	CHANGE("label.alterar"),
	CONSULT("label.consultar"),
	DELETE("label.excluir"),
	DYNAMIC("label.acaoDinamica");

	private final String description;

	private ActionCrudType(String description) {

		this.description = description;
	}

	/**
	 * The description field holds a bundle key, which is resolved on every call.
	 */
	public String getDescription() {

		return BundleUtils.messageBundle(description);
	}

	public boolean stateInsert() {

		return this == INSERT;
	}

	public boolean stateClone() {

		return this == CLONE;
	}

	public boolean stateChange() {

		return this == CHANGE;
	}

	public boolean stateConsult() {

		return this == CONSULT;
	}

	public boolean stateDelete() {

		return this == DELETE;
	}

	public boolean stateDynamic() {

		return this == DYNAMIC;
	}
}
