/*
 * Compile-time check for types marked with javax.ejb.Local: each annotated element is passed,
 * together with the processing environment, to ProcessorUtils.validManagerStateless.
 */
package com.pelredex.processor;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.ejb.Local;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("javax.ejb.Local")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class IManagerProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		
		roundEnv.getElementsAnnotatedWith(Local.class).stream()
				.forEach(element -> ProcessorUtils.validManagerStateless(this.processingEnv, element));
		
		// False leaves @Local unclaimed, so other processors still receive it.
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// This override takes the place of the RELEASE_8 value of @SupportedSourceVersion, so any
		// source level the running javac supports is accepted.
		return SourceVersion.latestSupported();
	}
}
