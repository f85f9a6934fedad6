package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marca o método da tela de dados executado pela ação dinâmica de mesmo id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ArchDynamicAction {
	/**
	 * Id da ação dinâmica.
	 */
	String id();
	
	/**
	 * Chave do bundle do título da ação; vazio utiliza a descrição de {@link com.pelredex.type.ActionCrudType#DYNAMIC}.
	 */
	String title() default "";
}
