package com.pelredex.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Menu de download extra apresentado nas ações da linha da tabela de pesquisa.
 * Utilizado em {@link ArchListActionConfiguration}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface ArchMenuDownloadExtra {
	/**
	 * Chave do bundle do título do menu.
	 */
	String title();
	
	/**
	 * Nome do método da action que recebe o registro da linha e retorna o arquivo (StreamedContent).
	 */
	String method();
	
	/**
	 * Ordem do menu entre os demais.
	 */
	int order() default 0;
}
