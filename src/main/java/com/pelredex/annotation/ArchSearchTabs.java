package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Contêiner que permite repetir a annotation {@link ArchSearchTab}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PACKAGE, ElementType.TYPE})
public @interface ArchSearchTabs {
	/**
	 * Contêiner de ArchSearchTab.
	 */
	ArchSearchTab[] value();
}
