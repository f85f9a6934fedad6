package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Define uma condição JPA da pesquisa, não apresentada na tela, cujos parâmetros são informados pela action.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE})
public @interface ArchWhereJpa {
	/**
	 * Informa o ID do filtro decorrente.
	 */
	String id();
	
	/**
	 * Informar a classe a qual esta condição está referenciando.
	 */
	Class<?> clazzEntity() default void.class;
	
	/**
	 * Código JPA utilizado como condição da pesquisa, com parâmetros nomeados.
	 */
	String whereJpa();
}
