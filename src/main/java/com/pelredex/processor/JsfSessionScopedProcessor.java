/*
 * Sends every element carrying CDI's SessionScoped in the current round, with the processing
 * environment, through ProcessorUtils.validCdiNoSerializable; the rule itself lives in that
 * helper.
 */
package com.pelredex.processor;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.enterprise.context.SessionScoped;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("javax.enterprise.context.SessionScoped")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class JsfSessionScopedProcessor extends AbstractProcessor {

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        roundEnv.getElementsAnnotatedWith(SessionScoped.class).forEach(element -> {
            ProcessorUtils.validCdiNoSerializable(processingEnv, element);
        });
        // Returning false means SessionScoped is not consumed here and remains visible to other
        // processors.
        return false;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        // The latest supported version wins over the annotation's RELEASE_8.
        return SourceVersion.latestSupported();
    }
}
