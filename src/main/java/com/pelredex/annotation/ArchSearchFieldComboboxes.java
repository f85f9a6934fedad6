package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Contêiner que permite repetir a annotation {@link ArchSearchFieldCombobox}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE})
public @interface ArchSearchFieldComboboxes {
	/**
	 * Contêiner de ArchSearchFieldCombobox.
	 */
	ArchSearchFieldCombobox[] value();
}
