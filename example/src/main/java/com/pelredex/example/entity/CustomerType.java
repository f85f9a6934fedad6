/*
 * Customer persists this by constant name, so renaming a constant leaves stored rows unmapped; the
 * description is what the combobox shows.
 */
package com.pelredex.example.entity;

/**
 * Tipo do cliente, itens do combobox da pesquisa.
 */
public enum CustomerType {

	PERSON("Pessoa"), COMPANY("Empresa");

	private final String description;

	CustomerType(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

}
