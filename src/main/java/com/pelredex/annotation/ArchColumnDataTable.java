package com.pelredex.annotation;

import com.pelredex.type.FieldType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Define uma coluna apresentada na tabela (DataTable) da tela de pesquisa. Pode ser informada no atributo da entidade,
 * na entidade, na action de pesquisa ou no pacote.
 * @see ArchColumnDataTables
 */
@Repeatable(ArchColumnDataTables.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE})
public @interface ArchColumnDataTable {
	/**
	 * Chave do bundle do título da coluna.
	 */
	String title();
	
	/**
	 * Nome do atributo da entidade apresentado na coluna; vazio utiliza o nome do atributo anotado.
	 */
	String attribute() default "";
	
	/**
	 * Tipo do campo, define a formatação e o alinhamento da coluna.
	 * @see FieldType
	 */
	FieldType type() default FieldType.GENERICO;
	
	/**
	 * Posição da coluna na tabela.
	 */
	int position() default 0;
	
	/**
	 * Permite ordenar a tabela por esta coluna.
	 */
	boolean order() default true;
	
	/**
	 * Largura da coluna em pixels; <code>0</code> utiliza a largura padrão do tipo.
	 */
	int width() default 0;
	
	/**
	 * Entidade a qual a coluna pertence, utilizado quando informada no pacote; <code>void.class</code> vale para qualquer entidade.
	 */
	Class<?> clazzEntity() default void.class;
}
