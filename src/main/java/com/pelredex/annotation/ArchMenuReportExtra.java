package com.pelredex.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Menu de relatório extra apresentado nas ações da linha da tabela de pesquisa.
 * Utilizado em {@link ArchListActionConfiguration}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface ArchMenuReportExtra {
	/**
	 * Chave do bundle do título do menu.
	 */
	String title();
	
	/**
	 * Nome do método da action que recebe o registro da linha e retorna o relatório (StreamedContent).
	 */
	String method();
	
	/**
	 * Ordem do menu entre os demais.
	 */
	int order() default 0;
}
