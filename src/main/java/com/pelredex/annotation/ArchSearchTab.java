package com.pelredex.annotation;

import com.pelredex.constant.Constant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation para auxiliar a criação de paineis e campos automáticos em pesquisas.
 * @see ArchSearchTabs
 */
@Repeatable(ArchSearchTabs.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE})
public @interface ArchSearchTab {
	/**
	 * Define o nome da aba, utilizado apenas gerar grupos de campos nas pesquisas.
	 * @return Default nome padrão "label.principal" que representa a aba padrão apresentada na pesquisa.
	 */
	String name() default Constant.LABEL_PRINCIPAL;
	/**
	 * Sequência do conjunto de campos apresentado em uma tela.
	 * @return Por padrão retorno valor <code>0</code>.
	 */
	int order() default 0;
	/**
	 * Campos de pesquisa pertencentes a aba.
	 * 
	 * @return Por padrão retorno array em branco.
	 */
	ArchSearchField[] searchFields() default {};
	/**
	 * Campos do tipo checkBox pertencentes a aba.
	 * 
	 * @return Por padrão retorno array em branco.
	 */
	ArchSearchFieldCheckbox[] searchFieldCheckBoxes() default {};
	/**
	 * Campos do tipo combobox pertencentes a aba.
	 * 
	 * @return Por padrão retorno array em branco.
	 */
	ArchSearchFieldCombobox[] searchFieldComboBoxes() default {};
	/**
	 * Campos do tipo combobox que são alimentados por meio de comandos JPA.
	 * 
	 * @return Por padrão retorno array em branco.
	 */
	ArchSearchFieldComboboxCommandJpa[] searchFieldComboboxesCommandJpa() default {};
}
