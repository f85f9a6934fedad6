/*
 * Hands every element that the current round reports as carrying CDI's ApplicationScoped to
 * ProcessorUtils.validCdiNoSerializable, along with this processor's processing environment;
 * whatever that check decides is reported from there.
 */
package com.pelredex.processor;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.enterprise.context.ApplicationScoped;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("javax.enterprise.context.ApplicationScoped")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class JsfApplicationScopedProcessor extends AbstractProcessor {

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        roundEnv.getElementsAnnotatedWith(ApplicationScoped.class).forEach(element -> {
            ProcessorUtils.validCdiNoSerializable(processingEnv, element);
        });
        // Returning false leaves ApplicationScoped unclaimed, so other processors registered for
        // it still receive it.
        return false;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        // The value returned here replaces the RELEASE_8 value declared in the annotation above.
        return SourceVersion.latestSupported();
    }
}
