package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation para auxiliar a criação de paineis e campos automáticos em pesquisas.
 * @see ArchSearchFieldCheckboxes
 */
@Repeatable(ArchSearchFieldCheckboxes.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE})
public @interface ArchSearchFieldCheckbox {
	/**
	 * Informa o ID do componente decorrente.
	 */
	String id() default "";
	
	/**
	 * Informar a classe a qual este atributo está referenciando.
	 */
	Class<?> clazzEntity() default void.class;
	
	/**
	 * Deve ser informado o nome do propertie correto de acordo com entidade mapeada.
	 * 
	 * Ao definir o atributo, também deve ser informado alguns atributos adicionais, segue a listagem:
	 * @see #label()
	 * @see #hide()
	 */
	String attribute() default "";
	
	/**
	 * Label informativo apresentado na tela do filtro decorrente, referente ao atributo {@link #attribute()}.
	 */
	String label();
	
	/**
	 * Código JPA utilizado como condição da pesquisa deste campo.
	 */
	String whereJpa() default "";
	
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
