/*
 * Turns @ArchWhereJpa annotations on a class's fields, the class itself and its package into
 * hidden search fields that carry a fixed JPQL condition.
 */
package com.pelredex.crud.pesquisa;

import com.pelredex.annotation.ArchWhereJpa;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Fabrica os campos das anotações @ArchWhereJpa: condições JPA ocultas cujos parâmetros a action
 * informa com adicionaConteudoArchWhereJpa.
 */
final class WhereJpaFieldSearchFactory {

	private WhereJpaFieldSearchFactory() {
	}

	/**
	 * Fields, then class, then package. Package annotations are kept only when their clazzEntity
	 * names this class, since a package is shared by several classes.
	 */
	static void createFieldSearch(Class<?> clazzActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		for (Field field : clazzActionEntity.getDeclaredFields()) {
			// Only fields declared by this class are read, not inherited ones.
			addWhereJpa(field.getAnnotation(ArchWhereJpa.class), mapFieldSearch);
		}
		addWhereJpa(clazzActionEntity.getAnnotation(ArchWhereJpa.class), mapFieldSearch);
		ArchWhereJpa anotacaoPacote = clazzActionEntity.getPackage().getAnnotation(ArchWhereJpa.class);
		if (anotacaoPacote != null && anotacaoPacote.clazzEntity() == clazzActionEntity) {
			addWhereJpa(anotacaoPacote, mapFieldSearch);
		}
	}

	private static void addWhereJpa(ArchWhereJpa anotacao, Map<String, FieldSearch> mapFieldSearch) {
		if (anotacao == null) {
			return;
		}
		// Hidden and never cleared by clearFilter: the action's parameters stay until it changes
		// them.
		mapFieldSearch.put(anotacao.id(), FieldSearch.createInstance().withAnnotation(ArchWhereJpa.class)
				.withId(anotacao.id()).withWhere(anotacao.whereJpa()).withHide(true));
	}

}
