package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Contêiner que permite repetir a annotation {@link ArchSearchField}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE})
public @interface ArchSearchFields {
	/**
	 * Contêiner de ArchSearchField.
	 */
	ArchSearchField[] value();
}
