/*
 * Compile-time check for the @ArchColumnDataTables container. Every ArchColumnDataTable in its
 * value() is sent with the annotated element to ProcessorUtils.validaColumnDataTable, the same
 * check ColumnDataTableProcessor applies to single instances.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchColumnDataTable;
import com.pelredex.annotation.ArchColumnDataTables;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchColumnDataTables")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ColumnDataTablesProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		
		roundEnv.getElementsAnnotatedWith(ArchColumnDataTables.class).stream().forEach(element -> {
			ArchColumnDataTables columnDataTables = element.getAnnotation(ArchColumnDataTables.class);
			// Each entry of the container is validated against the element that carries the
			// container.
			for (ArchColumnDataTable columnDataTable : columnDataTables.value()) {
				ProcessorUtils.validaColumnDataTable(this.processingEnv, element, columnDataTable);
			}
		});
		
		// False keeps the annotation unclaimed for other processors.
		return false;
	}
}
