package com.pelredex.annotation;

import com.pelredex.type.ConditionSearchType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation para auxiliar a criação de paineis e campos automáticos em pesquisas.
 * @see ArchSearchFieldComboboxes
 */
@Repeatable(ArchSearchFieldComboboxes.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE})
public @interface ArchSearchFieldCombobox {
	/**
	 * Informa o ID do componente decorrente.
	 */
	String id() default "";
	
	/**
	 * Informar a classe a qual este atributo está referenciando.
	 */
	Class<?> clazzEntity() default void.class;
	
	/**
	 * Nome do propertie da entidade utilizado na pesquisa.
	 */
	String attribute();
	
	
	/**
	 * Label informativo apresentado na tela do filtro decorrente, referente ao atributo {@link #attribute()}.
	 */
	String label();
	
	/**
	 * Informe a propertie da classe apontada no atributo que será apresentada nos itens do combobox.
	 */
	String attributeShow();
	
	/**
	 * Informe a propertie que contém os itens do combobox.
	 */
	String attributeItems();
	
	/**
	 * Define a condição de pesquisa aplicada a este campo.
	 */
	ConditionSearchType condition() default ConditionSearchType.EQUAL;
	
	/**
	 * Este recurso ativo ou desativo permite visualmente que a combinação de pesquisa seja apresentado na tela para o usuário poder escolher.
	 */
	boolean visibleCondition() default true;
	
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
	
	/**
	 * Utilizado como verdadeiro por padrão, permite ocultar o primeiro item do combobox, ou seja,
	 * o primeiro item que permite que nada seja selecionado.
	 */
	boolean visibleFirstItem() default true;
	
	/**
	 * Label do primeiro item do combobox, utilizado quando {@link #visibleFirstItem()} for verdadeiro.
	 */
	String labelFirstItem() default "label.todos";
}
