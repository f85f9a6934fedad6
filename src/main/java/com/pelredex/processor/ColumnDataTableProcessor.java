/*
 * Compile-time check for @ArchColumnDataTable. Each annotation instance on an element is sent with
 * that element to ProcessorUtils.validaColumnDataTable. This class does not override
 * getSupportedSourceVersion, so the RELEASE_8 of its annotation applies.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchColumnDataTable;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchColumnDataTable")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ColumnDataTableProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		
		roundEnv.getElementsAnnotatedWith(ArchColumnDataTable.class).stream().forEach(element -> {
			// getAnnotationsByType returns an array, so the loop handles every instance found on
			// the element rather than one.
			ArchColumnDataTable[] columnDataTables = element.getAnnotationsByType(ArchColumnDataTable.class);
			for (ArchColumnDataTable columnDataTable : columnDataTables) {
				ProcessorUtils.validaColumnDataTable(this.processingEnv, element, columnDataTable);
			}
		});
		
		// False keeps the annotation unclaimed for other processors.
		return false;
	}
}
