/*
 * Compile-time check for @ArchApplicationScoped: javac runs this processor each round, and it
 * passes every annotated element, together with the processing environment, to
 * ProcessorUtils.validCdiNoSerializable.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchApplicationScoped;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchApplicationScoped")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ArchApplicationScopedProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		
		roundEnv.getElementsAnnotatedWith(ArchApplicationScoped.class)
				.forEach(element -> ProcessorUtils.validCdiNoSerializable(this.processingEnv, element));
		
		// Returning false leaves the annotation unclaimed, so other processors may still handle
		// it.
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// This override takes the place of the RELEASE_8 value of @SupportedSourceVersion, so any
		// source level the running javac supports is accepted.
		return SourceVersion.latestSupported();
	}
}
