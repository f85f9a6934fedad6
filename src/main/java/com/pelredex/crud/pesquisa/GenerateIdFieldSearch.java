/*
 * Gives each search field a unique key in the field map that is being built.
 */
package com.pelredex.crud.pesquisa;

import java.lang.annotation.Annotation;
import java.util.Map;

/**
 * Gera o ID dos campos de pesquisa
 */
final class GenerateIdFieldSearch {

	private GenerateIdFieldSearch() {
	}

	/**
	 * The id given in the annotation wins, then the attribute, then the annotation's simple name.
	 * An id already in the map gets a numeric suffix: a second "dataCadastro" becomes
	 * "dataCadastro_1", so two filters of one attribute (a range) keep apart and stay valid JPQL
	 * parameter names.
	 */
	static String createId(Class<?> clazzEntity, Class<? extends Annotation> annotationType, String id, String atributo,
			Map<String, FieldSearch> mapFieldSearch) {
		String base = id != null && !id.isEmpty() ? id
				: atributo != null && !atributo.isEmpty() ? atributo : annotationType.getSimpleName();
		String idGerado = base;
		// Suffixes are tried in order until one is free: with "dataCadastro" and "dataCadastro_1"
		// taken, the result is "dataCadastro_2".
		for (int i = 1; mapFieldSearch.containsKey(idGerado); i++) {
			idGerado = base + "_" + i;
		}
		return idGerado;
	}

}
