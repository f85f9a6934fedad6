package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Define os atributos da entidade utilizados na ordenação da pesquisa.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ArchOrderBy {
	/**
	 * Atributos da ordenação, na ordem informada.
	 */
	String[] attributes();
	
	/**
	 * Quando verdadeiro o processador não valida os atributos.
	 */
	boolean ignoreProcessor() default false;
}
