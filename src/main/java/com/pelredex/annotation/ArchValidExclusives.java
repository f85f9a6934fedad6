package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Valida que a combinação dos valores dos atributos é única entre os registros da entidade.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ArchValidExclusives {
	/**
	 * Atributos que juntos não podem se repetir (não pode conter o id).
	 */
	String[] attributes();
	
	/**
	 * Quando verdadeiro o processador não valida os atributos.
	 */
	boolean ignoreProcessor() default false;
}
