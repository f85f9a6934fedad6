package com.pelredex.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Menu de ação executado sobre os registros selecionados na tabela de pesquisa.
 * Utilizado em {@link ArchListActionConfiguration}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface ArchMenuActionSelected {
	/**
	 * Chave do bundle do título do menu.
	 */
	String title();
	
	/**
	 * Nome do método da action executado, sem parâmetros (os registros selecionados estão na action).
	 */
	String method();
	
	/**
	 * Ordem do menu entre os demais.
	 */
	int order() default 0;
}
