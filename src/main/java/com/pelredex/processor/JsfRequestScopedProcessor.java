/*
 * Passes each element annotated with CDI's RequestScoped in this round to
 * ProcessorUtils.validCdiNoSerializable, together with the processing environment. This is the
 * same pattern used for the application and session scopes.
 */
package com.pelredex.processor;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.enterprise.context.RequestScoped;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("javax.enterprise.context.RequestScoped")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class JsfRequestScopedProcessor extends AbstractProcessor {

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        roundEnv.getElementsAnnotatedWith(RequestScoped.class).forEach(element -> {
            ProcessorUtils.validCdiNoSerializable(processingEnv, element);
        });
        // False keeps RequestScoped unclaimed, so processors that run after this one still see it.
        return false;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        // Reports the newest source level at runtime, which overrides the RELEASE_8 declared
        // above.
        return SourceVersion.latestSupported();
    }
}
