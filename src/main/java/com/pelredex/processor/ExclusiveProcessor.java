/*
 * Compile-time check for @ArchValidExclusive. An element whose simple name is "id" in any letter
 * case, e.g. "ID" or "Id", gets an ERROR diagnostic, which makes compilation fail.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchValidExclusive;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchValidExclusive")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ExclusiveProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		
		roundEnv.getElementsAnnotatedWith(ArchValidExclusive.class).stream().forEach(element -> {
			// equalsIgnoreCase with a constant first also handles names that differ from "id" only
			// in case.
			if ("id".equalsIgnoreCase(element.getSimpleName().toString())) {
				this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "ARCH ERROR: @ArchValidExclusive não pode ser utilizado no atributo id", element);
			}
		});
		
		// False keeps the annotation unclaimed, so other processors still see it.
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// This override takes the place of the RELEASE_8 value of @SupportedSourceVersion.
		return SourceVersion.latestSupported();
	}

}
