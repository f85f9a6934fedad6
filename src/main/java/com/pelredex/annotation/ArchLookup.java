package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Define os atributos de código e descrição utilizados na pesquisa (lookup) da entidade.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ArchLookup {
	/**
	 * Atributo de código da entidade.
	 */
	String codeAttribute();
	
	/**
	 * Atributo de descrição da entidade.
	 */
	String descriptionAttribute();
	
	/**
	 * Quando verdadeiro o processador não valida os atributos.
	 */
	boolean ignoreProcessor() default false;
}
