package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation para criação de um combobox na pesquisa, cujos itens são lidos da entidade e cujo valor é um comando JPA.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE})
public @interface ArchSearchFieldComboboxCommandJpa {
	/**
	 * Informa o ID do componente decorrente.
	 */
	String id();
	
	/**
	 * Informar a classe a qual este campo está referenciando.
	 */
	Class<?> clazzEntity() default void.class;
	
	/**
	 * Label informativo apresentado na tela do filtro decorrente.
	 */
	String label();
	
	/**
	 * Informe a propertie dos itens que será apresentada no combobox.
	 */
	String attributeShow();
	
	/**
	 * Informe a propertie dos itens que contém o comando JPA utilizado como valor.
	 */
	String attributeCommandJpa();
	
	/**
	 * Informe a propertie da entidade que contém os itens do combobox.
	 */
	String attributeItems();
	
	/**
	 * Oculta o campo na tela de pesquisa.
	 */
	boolean hide() default false;
	
	/**
	 * Informe a linha qual está este campo para a pesquisa.
	 */
	int row() default 0;
	/**
	 * Informe a coluna qual está este campo para a pesquisa.
	 */
	int column() default 0;
	/**
	 * Informe o span qual está este campo para a pesquisa.
	 */
	int span() default 0;
}
