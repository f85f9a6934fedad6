package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Restringe as colunas apresentadas na tela de pesquisa às informadas.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ArchColumnDataTableShow {
	/**
	 * Atributos (ou ids) das colunas apresentadas.
	 */
	String[] attributeOrId();
}
