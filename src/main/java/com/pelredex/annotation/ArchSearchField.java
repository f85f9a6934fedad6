package com.pelredex.annotation;

import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation para auxiliar a criação de paineis e campos automáticos em pesquisas.
 * @see ArchSearchFields
 */
@Repeatable(ArchSearchFields.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE})
public @interface ArchSearchField {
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
	 * @see #type()
	 * @see #enumeration()
	 * @see #hide()
	 */
	String attribute() default "";
	
	/**
	 * Label informativo apresentado na tela do filtro decorrente, referente ao atributo {@link #attribute()}.
	 */
	String label();
	
	/**
	 * Tipo do campo apresentado na pesquisa.
	 * @see FieldType
	 */
	FieldType type();
	
	/**
	 * Código JPA utilizado como condição da pesquisa deste campo.
	 */
	String whereJpa() default "";
	
	/**
	 * Define a condição de pesquisa aplicada a este campo.
	 */
	ConditionSearchType condition() default ConditionSearchType.EQUAL;
	
	/**
	 * Define qual enumeration será utilizado no combobox, esta informação serve exclusivamente
	 * para apresentação do painel de pesquisa.
	 */
	Class<? extends Enum> enumeration() default Enum.class;
	
	/**
	 * Oculta o campo na tela de pesquisa.
	 */
	boolean hide() default false;
	
	/**
	 * Este recurso ativo ou desativado permite visualmente que a combinação de pesquisa seja apresentado na tela para o usuário poder escolher.
	 */
	boolean visibleCondition() default true;
	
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
	 * Informe o toolTip do campo.
	 */
	String toolTip() default "";
}
